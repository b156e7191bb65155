/*
 * Stand-in for the TopOn/AnyThink ad SDK (vendor-only, on no reachable registry): only the
 * members the app calls. It loads the plain placeholder ad of adstandin.StandInAds, with the
 * slot settings (fill, eCPM in US dollars) that file holds, and reports the SDK's callbacks.
 */
package com.anythink.core.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class ATSDK {

    private static String sAppId;
    private static final Map<String, String> sCustomMap = new HashMap<>();

    private ATSDK() {
    }

    /**
     * Always true in this stub; the TopOn SDK reports whether it is its China build.
     */
    public static boolean isCnSDK() {
        return true;
    }

    public static String getSDKVersionName() {
        return "standin";
    }

    /**
     * Does nothing in this stub, unlike the TopOn SDK, which turns its network log on or off.
     */
    public static void setNetworkLogDebug(boolean debug) {
    }

    public static void init(Context context, String appId, String appKey) {
        sAppId = appId;
    }

    public static void start() {
    }

    public static void integrationChecking(Context context) {
    }

    /** Hands back this device's id for test mode. */
    public static void testModeDeviceInfo(Context context, DeviceInfoCallback callback) {
        callback.deviceInfo("{\"app_id\":\"" + sAppId + "\",\"device\":\"standin\"}");
    }

    /** Custom keys (e.g. the channel) that go with every later request. */
    public static void initCustomMap(Map<String, String> customMap) {
        sCustomMap.putAll(customMap);
    }
}
