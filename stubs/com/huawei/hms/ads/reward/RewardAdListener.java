/*
 * Stand-in for Huawei Ads Kit (com.huawei.hms:ads-lite, an ad service on no reachable registry),
 * with the members the app calls. Rewarded ad events.
 */
package com.huawei.hms.ads.reward;

public interface RewardAdListener {
    void onRewardAdFailedToLoad(int errorCode);

    void onRewardAdOpened();

    void onRewardAdStarted();

    void onRewardAdClosed();

    void onRewarded(Reward reward);

    void onRewardAdCompleted();

    void onRewardAdLeftApp();

    void onRewardAdLoaded();
}
