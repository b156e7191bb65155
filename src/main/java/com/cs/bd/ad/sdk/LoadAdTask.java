/*
 * Captures everything one ad load needs at construction and, when run, passes it to the static
 * AdLoader.loadAds together with -1 and a new PairCollector.
 */
package com.cs.bd.ad.sdk;

import android.content.Context;

import ad.chain.AdChainLoader;
import consent.ConsentSettings;
import app.util.pairs.PairCollector;
import placement.PlacementConfig;

public final class LoadAdTask implements Runnable {

  public final AdLoader callback;
  public final Context context;
  public final String[] adUnitIds;
  public final PlacementConfig config;
  public final String adUnitId;
  public final ConsentSettings requestConfig;
  public final AdChainLoader.ChainAdListener listener;

  public LoadAdTask(AdLoader callback,
      Context context,
      String[] adUnitIds,
      PlacementConfig config,
      String adUnitId,
      ConsentSettings requestConfig,
      AdChainLoader.ChainRequestCallback listener) {
    this.callback = callback;
    this.context = context;
    this.adUnitIds = adUnitIds;
    this.config = config;
    this.adUnitId = adUnitId;
    this.requestConfig = requestConfig;
    this.listener = listener;
  }


  @Override
  public final void run() {
    // A new PairCollector is created on every run, so running the task twice does not mix the two
    // runs' results in one collector.
    AdLoader.loadAds(context, adUnitIds, -1, config, new PairCollector(),
        adUnitId, requestConfig, listener);
  }
}
