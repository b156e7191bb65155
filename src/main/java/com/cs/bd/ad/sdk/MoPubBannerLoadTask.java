/*
 * Loads a MoPub banner for one ad unit and reports a failure if the view can't be built or the
 * load throws. On success the view gets the unit id, no keywords and a BannerListener, and
 * DiluteUtils' loader starts the load with the given listener. Either failure records status -1
 * with the elapsed time and calls onAdLoaded with null, but only while fallbackTask is not yet
 * executed.
 */
package com.cs.bd.ad.sdk;

import android.content.Context;

import com.mopub.mobileads.MoPubView;

import ad.chain.AdChainLoader;
import consent.ConsentSettings;
import app.mopub.dilute.DiluteUtils;
import loadlistener.DefaultLoadListener;
import loadlistener.LoadListener;
import placement.PlacementConfig;
import settings.AdRequestStatistics;
import task.DelayedTask;

public final class MoPubBannerLoadTask implements Runnable {

  public final ConsentSettings adConfig;
  public final Context context;
  public final PlacementConfig loadConfig;
  public final DelayedTask fallbackTask;
  public final String adUnitId;
  public final LoadListener listener;
  public final long startTime;
  public final AdChainLoader.ChainAdListener callback;

  public MoPubBannerLoadTask(ConsentSettings adConfig,
      Context context, PlacementConfig loadConfig,
      DelayedTask fallbackTask, String adUnitId, long startTime,
      AdChainLoader.ChainLoadCallback callback, DefaultLoadListener listener) {
    this.adConfig = adConfig;
    this.context = context;
    this.loadConfig = loadConfig;
    this.fallbackTask = fallbackTask;
    this.adUnitId = adUnitId;
    this.startTime = startTime;
    this.callback = callback;
    this.listener = listener;
  }

  @Override
  public final void run() {
    MoPubView instance;
    // Throwable is caught, not only Exception, so Errors raised while building the view also take
    // the failure path.
    try {
      instance = new MoPubView(context);
    } catch (Throwable t) {
      instance = null;
    }
    if (instance == null) {
      // Report the failure only once; the fallback task may already have done it.
      if (!fallbackTask.isExecuted()) {
        fallbackTask.execute();
        AdRequestStatistics.reportAdRequestResult(context, adUnitId,
            adConfig.configId, -1, loadConfig, System.currentTimeMillis() - startTime, adConfig);
        callback.onAdLoaded(null);
      }
    } else {
      instance.setAdUnitId(adUnitId);
      instance.setKeywords(null);
      instance.setBannerAdListener(new BannerListener());
      try {
        // Only exceptions thrown while creating the loader or starting the load reach the catch
        // below; results that arrive after load returns are not handled in this method.
        DiluteUtils.createAdLoader(context, adUnitId, null, loadConfig, listener)
                .load(instance);
      } catch (Throwable ignored) {
        // Mirrors the null-view branch: the report and callback happen only when fallbackTask is
        // not yet executed.
        if (!fallbackTask.isExecuted()) {
          fallbackTask.execute();

          AdRequestStatistics.reportAdRequestResult(context, adUnitId,
              adConfig.configId, -1, loadConfig, System.currentTimeMillis() - startTime, adConfig);
          callback.onAdLoaded(null);
        }
      }
    }
  }
}
