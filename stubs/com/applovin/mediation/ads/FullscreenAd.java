/*
 * Stand-in for AppLovin MAX (com.applovin:applovin-sdk, an ad service not served here), with the
 * members the app calls. What the placeholder interstitial and rewarded ads share:
 * an empty ad unit id fails to load; showing reports display, then hidden.
 */
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

abstract class FullscreenAd {
    final String adUnitId;
    MaxAdListener listener;
    MaxAdRevenueListener revenueListener;
    MaxAd ad;

    FullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    public boolean isReady() {
        return ad != null;
    }

    /**
     * Answers within the call; MAX loads over the network and answers later.
     */
    public void loadAd() {
        if (adUnitId == null || adUnitId.isEmpty()) {
            listener.onAdLoadFailed(adUnitId, new MaxError(-5603, "invalid ad unit id"));
            return;
        }
        ad = new MaxAd(adUnitId);
        listener.onAdLoaded(ad);
    }

    /**
     * onAdHidden follows at once here; MAX reports it only when the ad is closed.
     */
    public void showAd() {
        MaxAd shown = ad;
        if (shown == null) {
            listener.onAdDisplayFailed(null, new MaxError(-23, "no ad ready"));
            return;
        }
        ad = null;
        listener.onAdDisplayed(shown);
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(shown);
        }
        whileShown(shown);
        listener.onAdHidden(shown);
    }

    void whileShown(MaxAd shown) {
    }
}
