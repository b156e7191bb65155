/*
 * Stand-in for Huawei Ads Kit (com.huawei.hms:ads-lite, an ad service on no reachable registry),
 * with the members the app calls. The rewarded ad load result.
 */
package com.huawei.hms.ads.reward;

public abstract class RewardAdLoadListener {
    public void onRewardedLoaded() {
    }

    public void onRewardAdFailedToLoad(int errorCode) {
    }
}
