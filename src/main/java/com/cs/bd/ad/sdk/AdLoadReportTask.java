/*
 * Runs as a delayed task callback that closes out one ad request. It records the request result
 * with status -2 and the time since startTime, then calls the chain callback's onAdLoaded with
 * null.
 */
package com.cs.bd.ad.sdk;

import android.content.Context;

import ad.chain.AdChainLoader;
import consent.ConsentSettings;
import placement.PlacementConfig;
import settings.AdRequestStatistics;
import task.DelayedTask;

public final class AdLoadReportTask extends DelayedTask.TaskCallback {

  public final ConsentSettings adConfig;
  public final String adUnitId;
  public final Context context;
  public final AdChainLoader.ChainAdListener callback;
  public final PlacementConfig loadConfig;
  public final long startTime;

  public AdLoadReportTask(
      int index,
      String adUnitId,
      Context context,
      ConsentSettings adConfig,
      PlacementConfig loadConfig, long startTime,
      AdChainLoader.ChainLoadCallback callback) {
    this.adUnitId = adUnitId;
    this.context = context;
    this.adConfig = adConfig;
    this.loadConfig = loadConfig;
    this.startTime = startTime;
    this.callback = callback;
  }

  @Override
  public final void run() {
    // Elapsed time is measured when the task runs: with startTime 1000 and the clock at 1750, 750
    // ms is reported. adConfig must be non-null, since its configId is read.
    AdRequestStatistics.reportAdRequestResult(context, adUnitId, adConfig.configId, -2, loadConfig, System.currentTimeMillis() - startTime, adConfig);
    callback.onAdLoaded(null);
  }
}
