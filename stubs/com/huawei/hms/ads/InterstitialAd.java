/*
 * Stand-in for Huawei Ads Kit (com.huawei.hms:ads-lite, an ad service on no reachable registry),
 * with the members the app calls. A placeholder interstitial.
 */
package com.huawei.hms.ads;

import android.content.Context;

public final class InterstitialAd {
    private String adId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /**
     * Answers before returning, whereas Ads Kit loads over the network and reports later.
     */
    public void loadAd(AdParam param) {
        if (adListener == null) {
            return;
        }
        if (Placeholder.fills(adId)) {
            adListener.onAdLoaded();
        } else {
            adListener.onAdFailed(Placeholder.ERROR_CODE_INVALID_REQUEST);
        }
    }
}
