/*
 * Stand-in for AppLovin MAX (com.applovin:applovin-sdk, an ad service not served here), with the
 * members the app calls. A load or display error.
 */
package com.applovin.mediation;

public final class MaxError {
    private final int code;
    private final String message;

    public MaxError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
