/*
 * Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk, an ad service
 * not served here), with the members the app calls. An ad error.
 */
package com.facebook.ads;

public final class AdError {
    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
