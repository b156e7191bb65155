/*
 * Defers a Facebook banner load: run calls loadAd on the stored view with the load config built
 * beforehand.
 */
package com.cs.bd.ad.sdk;

import com.facebook.ads.AdView;

public final class BannerLoadRunnable implements Runnable {

    public final AdView view;
    public final AdView.AdViewLoadConfig config;

    public BannerLoadRunnable(AdView adView, AdView.AdViewLoadConfig config) {
        this.view = adView;
        this.config = config;
    }

    @Override
    public final void run() {
        view.loadAd(config);
    }
}
