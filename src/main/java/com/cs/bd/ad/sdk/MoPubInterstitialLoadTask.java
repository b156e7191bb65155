/*
 * Loads a MoPub interstitial, which needs an Activity rather than any Context. The Activity comes
 * from context itself, or else from activityContext, whose base getActivity returns null unless a
 * subclass overrides it. With no Activity, a constructor failure or a throwing load, the task
 * records status -1 with the elapsed time and calls onAdLoaded with null. The last two cases do
 * this only while fallbackTask is not yet executed.
 */
package com.cs.bd.ad.sdk;

import android.app.Activity;
import android.content.Context;

import com.mopub.mobileads.MoPubInterstitial;

import ad.chain.AdChainLoader;
import consent.ConsentSettings;
import app.mopub.dilute.DiluteUtils;
import placement.PlacementConfig;
import settings.AdRequestStatistics;
import task.DelayedTask;

public final class MoPubInterstitialLoadTask implements Runnable {

  public final Context context;
  public final ActivityContextWrapper activityContext;
  public final PlacementConfig loadConfig;
  public final String adUnitId;
  public final ConsentSettings adConfig;
  public final long startTime;
  public final AdChainLoader.ChainAdListener callback;
  public final DelayedTask fallbackTask;

  public MoPubInterstitialLoadTask(Context context, ActivityContextWrapper activityContext,
      PlacementConfig loadConfig,
      String adUnitId,
      ConsentSettings adConfig,
      long startTime,
      AdChainLoader.ChainLoadCallback callback,
      DelayedTask fallbackTask) {
    this.context = context;
    this.activityContext = activityContext;
    this.loadConfig = loadConfig;
    this.adUnitId = adUnitId;
    this.adConfig = adConfig;
    this.startTime = startTime;
    this.callback = callback;
    this.fallbackTask = fallbackTask;
  }

  @Override
  public final void run() {
    final Context context = this.context;
    // Aggressively obtains activity
    Activity activity = context instanceof Activity ? (Activity) context : null;
    // context takes priority; activityContext is consulted only when context is not itself an
    // Activity, and it may be null.
    if (activity == null) {
      activity = activityContext != null ? activityContext.getActivity() : null;
    }
    // This early exit neither checks nor executes fallbackTask, unlike the failure branches below,
    // so it reports every time it is reached.
    if (activity == null) {
      AdRequestStatistics.reportAdRequestResult(context, adUnitId, adConfig.configId, -1, loadConfig, System.currentTimeMillis() - startTime, adConfig);
      callback.onAdLoaded(null);
      return;
    }
    MoPubInterstitial instance;
    try {
      // The unit id goes in through the constructor here, so no setAdUnitId call follows.
      instance = new MoPubInterstitial(activity, adUnitId);
    } catch (Throwable t) {
      // Any Throwable from construction is treated like a null instance.
      instance = null;
    }
    if (instance == null) {
      if (!fallbackTask.isExecuted()) {
        fallbackTask.execute();
        AdRequestStatistics.reportAdRequestResult(context, adUnitId, adConfig.configId, -1, loadConfig, System.currentTimeMillis() - startTime, adConfig);
        callback.onAdLoaded(null);
      }
    } else {
      instance.setKeywords(null);
      instance.setInterstitialAdListener(new InterstitialListener());
      try {
        // createFallbackLoader receives only context and loadConfig, with no ad unit id or load
        // listener, unlike the banner task's createAdLoader.
        DiluteUtils.createFallbackLoader(context, loadConfig).load(instance);
      } catch (Throwable ignored) {
        if (!fallbackTask.isExecuted()) {
          fallbackTask.execute();

          AdRequestStatistics.reportAdRequestResult(context, adUnitId, adConfig.configId, -1, loadConfig, System.currentTimeMillis() - startTime, adConfig);
          callback.onAdLoaded(null);
        }
      }
    }
  }
}
