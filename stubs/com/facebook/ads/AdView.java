/*
 * Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk, an ad service
 * not served here), with the members the app calls. A placeholder banner: loadAd shows a labelled block and
 * reports onAdLoaded, or onError for an empty placement id.
 */
package com.facebook.ads;

import adstandin.StandInAds;
import android.content.Context;
import android.widget.FrameLayout;

/**
 * loadAd fills the banner and calls the listener before it returns, and ignores the ad size,
 * whereas Audience Network loads over the network and reports later.
 */
public final class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    public void loadAd(AdViewLoadConfig config) {
        AdListener listener = config.listener;
        if (placementId == null || placementId.isEmpty()) {
            if (listener != null) {
                listener.onError(this, new AdError(1001, "no fill"));
            }
            return;
        }
        StandInAds.fillBanner(this, 0xFF283593);
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    public static final class AdViewLoadConfig {
        final AdListener listener;

        AdViewLoadConfig(AdListener listener) {
            this.listener = listener;
        }
    }

    public static final class AdViewLoadConfigBuilder {
        private AdListener listener;

        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(listener);
        }
    }
}
