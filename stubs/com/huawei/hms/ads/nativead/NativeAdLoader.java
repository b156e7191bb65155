/*
 * Stand-in for Huawei Ads Kit (com.huawei.hms:ads-lite, an ad service on no reachable registry),
 * with the members the app calls. Loads one placeholder native ad: the loaded listener gets it, then
 * the ad listener hears onAdLoaded.
 */
package com.huawei.hms.ads.nativead;

import android.content.Context;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.Placeholder;

public final class NativeAdLoader {
    private final Builder builder;

    private NativeAdLoader(Builder builder) {
        this.builder = builder;
    }

    /**
     * The ad goes to the listeners before loadAd returns, whereas Ads Kit loads over the network.
     */
    public void loadAd(AdParam param) {
        if (!Placeholder.fills(builder.adId)) {
            if (builder.adListener != null) {
                builder.adListener.onAdFailed(Placeholder.ERROR_CODE_INVALID_REQUEST);
            }
            return;
        }
        if (builder.loadedListener != null) {
            builder.loadedListener.onNativeAdLoaded(new NativeAd(builder.adId));
        }
        if (builder.adListener != null) {
            builder.adListener.onAdLoaded();
        }
    }

    public static final class Builder {
        private final String adId;
        private NativeAd.NativeAdLoadedListener loadedListener;
        private AdListener adListener;

        public Builder(Context context, String adId) {
            this.adId = adId;
        }

        /**
         * The options are dropped here; Ads Kit applies them to the loaded ad.
         */
        public Builder setNativeAdOptions(NativeAdConfiguration configuration) {
            return this;
        }

        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener listener) {
            loadedListener = listener;
            return this;
        }

        public Builder setAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }
}
