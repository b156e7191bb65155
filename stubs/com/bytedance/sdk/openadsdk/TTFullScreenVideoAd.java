/*
 * Stand-in for the GroMore/Pangle ad SDK (vendor-only, on no reachable registry): only the
 * members the app calls. It loads the plain placeholder ad of adstandin.StandInAds, with the
 * slot settings (fill, eCPM in cents) that file holds, and reports the SDK's callbacks.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import adstandin.StandInAds;

public final class TTFullScreenVideoAd {

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private final MediationBaseManager mediationManager;
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(String ecpm) {
        this.mediationManager = new MediationBaseManager(ecpm);
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        final FullScreenVideoAdInteractionListener l = listener;
        final boolean[] completed = new boolean[1];
        StandInAds.showFullScreen(activity, "GroMore interstitial", 0xFF1E3A8A, new StandInAds.FullScreenListener() {
            public void onShow() {
                if (l != null) l.onAdShow();
            }

            public void onClick() {
                if (l != null) l.onAdVideoBarClick();
            }

            public void onComplete() {
                completed[0] = true;
                if (l != null) l.onVideoComplete();
            }

            public void onClose() {
                if (l == null) return;
                if (!completed[0]) l.onSkippedVideo();
                l.onAdClose();
            }
        });
    }
}
