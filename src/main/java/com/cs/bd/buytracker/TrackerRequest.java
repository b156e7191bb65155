/*
 * Holds a tracker request's type, tag and completion callback, plus a status code, a cancel flag
 * and one key-value pair that Builder fills in.
 */
package com.cs.bd.buytracker;

public final class TrackerRequest {

    public static final class KeyValue {
        public KeyValue(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public final String key;
        public final String value;
    }

    public final ActionCallback callback;
    public final String tag;
    /**
     * The -1 initializer is always overwritten, because the only constructor sets the type.
     */
    public int requestType = -1;
    public boolean cancelled = false;
    /**
     * Stays 200 unless the builder sets another code.
     */
    public int statusCode = 200;
    public KeyValue keyValue;

    public static final class Builder {

        /**
         * Each setter mutates the request created here and returns the builder for chaining.
         */
        public Builder(int requestType, String tag, ActionCallback callback) {
            this.request = new TrackerRequest(requestType, tag, callback);
        }

        public TrackerRequest request;

        public Builder setStatusCode(int statusCode) {
            request.statusCode = statusCode;
            return this;
        }

        public Builder setCancelled(boolean cancelled) {
            request.cancelled = cancelled;
            return this;
        }

        public Builder setHeaders(KeyValue keyValue) {
            request.keyValue = keyValue;
            return this;
        }

        /**
         * Hands the request over; the builder keeps none.
         */
        public TrackerRequest build() {
            TrackerRequest built = request;
            // Clearing the reference means a second build() returns null and any setter called
            // after build() throws NullPointerException, so one builder yields exactly one
            // request.
            request = null;
            return built;
        }
    }

    public TrackerRequest(int requestType, String tag, ActionCallback callback) {
        this.requestType = requestType;
        this.tag = tag;
        this.callback = callback;
    }
}
