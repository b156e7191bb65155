/*
 * Stand-in for the GroMore/Pangle ad SDK (vendor-only, on no reachable registry): only the
 * members the app calls. It loads the plain placeholder ad of adstandin.StandInAds, with the
 * slot settings (fill, eCPM in cents) that file holds, and reports the SDK's callbacks.
 */
package com.bytedance.sdk.openadsdk;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import adstandin.StandInAds;

public final class CSJSplashAd {

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        /** reason 1: skipped, 2: played to its end. */
        void onSplashAdClose(CSJSplashAd ad, int reason);
    }

    private final MediationBaseManager mediationManager;
    private SplashAdListener listener;

    CSJSplashAd(String ecpm) {
        this.mediationManager = new MediationBaseManager(ecpm);
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    /** Adds the placeholder splash to container; it closes when skipped or after its countdown. */
    public void showSplashView(final ViewGroup container) {
        final FrameLayout[] view = new FrameLayout[1];
        final boolean[] closed = new boolean[1];
        final Runnable[] close = new Runnable[2];
        for (int i = 0; i < 2; i++) {
            final int reason = i + 1;
            close[i] = () -> {
                if (closed[0]) return;
                closed[0] = true;
                StandInAds.cancel(close[1]);
                container.removeView(view[0]);
                if (listener != null) listener.onSplashAdClose(this, reason);
            };
        }
        view[0] = StandInAds.placeholder(container.getContext(), "GroMore splash", 0xFF1E3A8A, () -> {
            if (listener != null) listener.onSplashAdClick(this);
        }, close[0], "Skip");
        container.addView(view[0], new FrameLayout.LayoutParams(-1, -1));
        if (listener != null) listener.onSplashAdShow(this);
        StandInAds.postDelayed(close[1], StandInAds.PLAY_MILLIS);
    }
}
