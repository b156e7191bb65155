/*
 * Stand-in for the GroMore/Pangle ad SDK (vendor-only, on no reachable registry): only the
 * members the app calls. It loads the plain placeholder ad of adstandin.StandInAds, with the
 * slot settings (fill, eCPM in cents) that file holds, and reports the SDK's callbacks.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import adstandin.StandInAds;

public final class TTRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        @Deprecated
        void onRewardVerify(boolean verified, int amount, String name, int code, String msg);

        void onSkippedVideo();

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extra);
    }

    private final MediationBaseManager mediationManager;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(String ecpm) {
        this.mediationManager = new MediationBaseManager(ecpm);
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** The reward arrives when the placeholder video plays to its end; closing earlier skips it. */
    public void showRewardVideoAd(Activity activity) {
        final RewardAdInteractionListener l = listener;
        final boolean[] completed = new boolean[1];
        StandInAds.showFullScreen(activity, "GroMore reward video", 0xFF1E3A8A, new StandInAds.FullScreenListener() {
            public void onShow() {
                if (l != null) l.onAdShow();
            }

            public void onClick() {
                if (l != null) l.onAdVideoBarClick();
            }

            public void onComplete() {
                completed[0] = true;
                if (l == null) return;
                l.onVideoComplete();
                l.onRewardArrived(true, 0, new Bundle());
            }

            public void onClose() {
                if (l == null) return;
                if (!completed[0]) l.onSkippedVideo();
                l.onAdClose();
            }
        });
    }
}
