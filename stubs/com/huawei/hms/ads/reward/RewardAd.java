/*
 * Stand-in for Huawei Ads Kit (com.huawei.hms:ads-lite, an ad service on no reachable registry),
 * with the members the app calls. A placeholder rewarded ad; the load result goes to the load
 * listener.
 */
package com.huawei.hms.ads.reward;

import android.content.Context;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.Placeholder;

public final class RewardAd {
    private final String adId;
    private RewardAdListener rewardAdListener;

    public RewardAd(Context context, String adId) {
        this.adId = adId;
    }

    public RewardAdListener getRewardAdListener() {
        return rewardAdListener;
    }

    public void setRewardAdListener(RewardAdListener listener) {
        rewardAdListener = listener;
    }

    /**
     * The result reaches the load listener before this returns, whereas Ads Kit loads over the
     * network.
     */
    public void loadAd(AdParam param, RewardAdLoadListener listener) {
        if (Placeholder.fills(adId)) {
            listener.onRewardedLoaded();
        } else {
            listener.onRewardAdFailedToLoad(Placeholder.ERROR_CODE_INVALID_REQUEST);
        }
    }
}
