/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, an ad service not
 * served here), with the members the app calls. An error with its code.
 */
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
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
