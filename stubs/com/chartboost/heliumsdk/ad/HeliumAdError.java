/*
 * Stand-in for Chartboost Helium (com.chartboost:helium, an ad service on no reachable registry),
 * with the members the app calls. A load error.
 */
package com.chartboost.heliumsdk.ad;

public final class HeliumAdError {
    private final int code;
    private final String message;

    public HeliumAdError(int code, String message) {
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
