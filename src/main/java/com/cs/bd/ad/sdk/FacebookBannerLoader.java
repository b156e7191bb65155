/*
 * Creates a Facebook banner view of size BANNER_HEIGHT_90 for the given placement and hands its
 * load to a TaskRunner.
 */
package com.cs.bd.ad.sdk;

import adcontext.AdContextInfo;
import android.content.Context;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import tasks.TaskRunner;

public final class FacebookBannerLoader implements Runnable {
    public final Context context;
    public final String placementId;
    public final AdContextInfo adConfig;

    public FacebookBannerLoader(Context context, String placementId, AdContextInfo adConfig) {
        this.context = context;
        this.placementId = placementId;
        this.adConfig = adConfig;
    }

    @Override
    public final void run() {
        AdSize adSize = AdSize.BANNER_HEIGHT_90;
        AdView adView = new AdView(context, placementId, adSize);
        FacebookAdListener adListener = new FacebookAdListener();

        // The listener is the no-op FacebookAdListener, so load results are not passed back to the
        // caller.
        AdView.AdViewLoadConfig config =
                adView.buildLoadAdConfig().withAdListener(adListener).build();

        // The loadAd call is wrapped in BannerLoadRunnable and handed to TaskRunner.execute, which
        // decides when it runs.
        new TaskRunner(new BannerLoadRunnable(adView, config)).execute();
    }
}
