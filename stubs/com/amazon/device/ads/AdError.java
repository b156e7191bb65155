/*
 * Stand-in for Amazon Publisher Services (com.amazon.android:aps-sdk, an ad service not served
 * here), with the members the app calls. A bid request's error.
 */
package com.amazon.device.ads;

public final class AdError {
    public final String message;

    public AdError(String message) {
        this.message = message;
    }
}
