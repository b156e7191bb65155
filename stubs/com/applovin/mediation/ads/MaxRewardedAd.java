/*
 * Stand-in for AppLovin MAX (com.applovin:applovin-sdk, an ad service not served here), with the
 * members the app calls. A placeholder rewarded video: showing it plays through and grants
 * the reward.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

public final class MaxRewardedAd extends FullscreenAd {
    private MaxRewardedAd(String adUnitId) {
        super(adUnitId);
    }

    /**
     * Makes a new ad on each call; MAX hands back one shared instance per ad unit id.
     */
    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd(adUnitId);
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    @Override
    void whileShown(MaxAd shown) {
        MaxRewardedAdListener rewarded = (MaxRewardedAdListener) listener;
        rewarded.onRewardedVideoStarted(shown);
        rewarded.onRewardedVideoCompleted(shown);
        rewarded.onUserRewarded(shown, new MaxReward());
    }
}
