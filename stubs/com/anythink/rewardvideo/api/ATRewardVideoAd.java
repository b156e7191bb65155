/*
 * Stand-in for the TopOn/AnyThink ad SDK (vendor-only, on no reachable registry): only the
 * members the app calls. It loads the plain placeholder ad of adstandin.StandInAds, with the
 * slot settings (fill, eCPM in US dollars) that file holds, and reports the SDK's callbacks.
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

import java.util.Map;

import adstandin.StandInAds;
import adstandin.TopOnPlacement;

public class ATRewardVideoAd {

    private final Context context;
    private final String placementId;
    private final TopOnPlacement placement = new TopOnPlacement();
    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    /**
     * Extras are ignored in this stub; TopOn passes them on with the load request.
     */
    public void setLocalExtra(Map<String, ?> extra) {
    }

    public void load() {
        placement.load(context, placementId, new TopOnPlacement.Callback() {
            public void onLoaded(ATAdInfo info) {
                listener.onRewardedVideoAdLoaded();
            }

            public void onFailed(AdError error) {
                listener.onRewardedVideoAdFailed(error);
            }
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return placement.status();
    }

    /** The reward comes when the placeholder video plays to its end; closing earlier skips it. */
    public void show(Activity activity) {
        final ATAdInfo info = placement.info();
        final ATRewardVideoListener l = listener;
        StandInAds.showFullScreen(activity, "TopOn reward video", 0xFF14532D, new StandInAds.FullScreenListener() {
            public void onShow() {
                l.onRewardedVideoAdPlayStart(info);
            }

            public void onClick() {
                l.onRewardedVideoAdPlayClicked(info);
            }

            public void onComplete() {
                l.onRewardedVideoAdPlayEnd(info);
                l.onReward(info);
            }

            public void onClose() {
                l.onRewardedVideoAdClosed(info);
            }
        });
    }
}
