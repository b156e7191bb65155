/*
 * Stand-in for AppLovin MAX (com.applovin:applovin-sdk, an ad service not served here), with the
 * members the app calls. A placeholder banner: loadAd shows a labelled block and
 * reports onAdLoaded; it is reported displayed, and its revenue paid, when attached to a window.
 */
package com.applovin.mediation.ads;

import adstandin.StandInAds;
import android.app.Activity;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public final class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd ad;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    /**
     * Fills the view and answers within the call; MAX loads over the network and answers later.
     */
    public void loadAd() {
        if (adUnitId == null || adUnitId.isEmpty()) {
            listener.onAdLoadFailed(adUnitId, new MaxError(-5603, "invalid ad unit id"));
            return;
        }
        StandInAds.fillBanner(this, 0xFF2E7D32);
        ad = new MaxAd(adUnitId);
        listener.onAdLoaded(ad);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null && ad != null) {
            listener.onAdDisplayed(ad);
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
        }
    }
}
