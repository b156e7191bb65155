/*
 * Starts a Google Mobile Ads rewarded ad load for one unit id. AdRequestFactory builds the request
 * from the consent settings, and AdRequestConfigurator then adjusts it. The chain listener is told
 * the request started, and RewardedAd.load delivers the outcome to a RewardedAdLoadListener that
 * forwards it.
 */
package com.cs.bd.ad.sdk;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

import ad.chain.AdChainLoader;
import consent.ConsentSettings;
import request.AdRequestConfigurator;

public final class RewardedAdLoadTask implements Runnable {

  public final String adUnitId;
  public final ConsentSettings requestConfig;
  public final AdChainLoader.ChainAdListener callback;
  public final Context context;

  public RewardedAdLoadTask(String adUnitId,
      ConsentSettings requestConfig, AdChainLoader.ChainAdListener callback,
      Context context) {
    this.adUnitId = adUnitId;
    this.requestConfig = requestConfig;
    this.callback = callback;
    this.context = context;
  }

  @Override
  public final void run() {
    // This local listener receives the load result and hands it to this.callback, the chain
    // listener.
    final RewardedAdLoadListener callback;
    callback = new RewardedAdLoadListener(this.callback, adUnitId);
    AdRequest.Builder builder = AdRequestFactory.createAdRequestBuilder(requestConfig);
    AdRequestConfigurator.configure(builder);
    // onRequestStart fires before the request is built and loaded, so the chain listener sees the
    // start even if build or load throws.
    this.callback.onRequestStart();
    final AdRequest request = builder.build();
    RewardedAd.load(context, adUnitId, request, callback);
  }
}
