/*
 * Stand-in for Amazon Publisher Services (com.amazon.android:aps-sdk, an ad service not served
 * here), with the members the app calls. Registration keeps the app key and flags.
 */
package com.amazon.device.ads;

import android.content.Context;

public final class AdRegistration {
    private static String appKey;
    private static boolean logging;
    private static boolean testing;
    private static boolean geoLocation;

    private AdRegistration() {
    }

    /**
     * Only keeps the key in this stub; the APS SDK's getInstance also sets the SDK up and returns
     * its instance.
     */
    public static void getInstance(String key, Context context) {
        appKey = key;
    }

    public static void enableLogging(boolean enable) {
        logging = enable;
    }

    public static void enableTesting(boolean enable) {
        testing = enable;
    }

    public static void useGeoLocation(boolean enable) {
        geoLocation = enable;
    }
}
