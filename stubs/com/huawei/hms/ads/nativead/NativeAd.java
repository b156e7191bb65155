/*
 * Stand-in for Huawei Ads Kit (com.huawei.hms:ads-lite, an ad service on no reachable registry),
 * with the members the app calls. A placeholder native ad.
 */
package com.huawei.hms.ads.nativead;

public class NativeAd {
    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    private final String adId;

    public NativeAd(String adId) {
        this.adId = adId;
    }

    public String getAdId() {
        return adId;
    }
}
