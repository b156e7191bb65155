/*
 * Stand-in for the GroMore/Pangle ad SDK (vendor-only, on no reachable registry): only the
 * members the app calls. It loads the plain placeholder ad of adstandin.StandInAds, with the
 * slot settings (fill, eCPM in cents) that file holds, and reports the SDK's callbacks.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import adstandin.StandInAds;

public final class TTAdSdk {

    private static TTAdConfig sConfig;
    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    /**
     * This stub only stores the config, unlike the SDK, which sets itself up here.
     */
    public static void init(Context context, TTAdConfig config) {
        sConfig = config;
    }

    /** Answers on the main thread: success once init has been given an app id. */
    public static void start(final Callback callback) {
        final TTAdConfig config = sConfig;
        StandInAds.post(() -> {
            if (config == null || config.appId == null || config.appId.isEmpty()) {
                callback.fail(4000, "init not called");
            } else {
                callback.success();
            }
        });
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
