/*
 * Stand-in for TradPlus (com.tradplusad:tradplus, an ad service on no reachable registry), with the
 * members the app calls. A placeholder rewarded ad.
 */
package com.tradplus.ads.open.reward;

import android.content.Context;

import com.tradplus.ads.base.bean.TPAdInfo;

public final class TPReward {
    private final String adUnitId;
    private RewardAdListener listener;

    public TPReward(Context context, String adUnitId, boolean autoReload) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(RewardAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Called inside loadAd, never failing; TradPlus calls back after loading.
        listener.onAdLoaded(new TPAdInfo(adUnitId));
    }
}
