package com.cs.bd.ad.sdk;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Collections;

import ad.chain.AdChainLoader;
import app.util.pairs.PairCollector;

/**
 * Receives the rewarded ad load result from RewardedAdLoadTask and hands it to the chain listener:
 * the loaded ad under its unit id, or the failure's code.
 */
public final class RewardedAdLoadListener extends RewardedAdLoadCallback {

    public final AdChainLoader.ChainAdListener listener;
    public final String adUnitId;

    public RewardedAdLoadListener(AdChainLoader.ChainAdListener listener, String adUnitId) {
        this.listener = listener;
        this.adUnitId = adUnitId;
    }

    @Override
    public void onAdLoaded(RewardedAd ad) {
        PairCollector<String, Object> pairs = new PairCollector<>();
        pairs.addAll(adUnitId, Collections.singletonList(ad));
        listener.onAdLoaded(pairs);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        listener.onLoadFailed(error.getCode());
    }
}
