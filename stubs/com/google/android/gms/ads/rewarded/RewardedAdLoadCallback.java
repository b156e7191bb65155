/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, an ad service not
 * served here), with the members the app calls. The rewarded ad load result.
 */
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback implements FullScreenAd.LoadCallback<RewardedAd> {
    @Override
    public void onAdLoaded(RewardedAd ad) {
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
    }
}
