/*
 * Stand-in for AppLovin MAX (com.applovin:applovin-sdk, an ad service not served here), with the
 * members the app calls. Rewarded ad events.
 */
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onRewardedVideoStarted(MaxAd ad);

    void onRewardedVideoCompleted(MaxAd ad);

    void onUserRewarded(MaxAd ad, MaxReward reward);
}
