/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, an ad service not
 * served here), with the members the app calls. loadAd shows a labelled placeholder banner and reports
 * onAdLoaded; impressions are reported when it is attached to a window.
 */
package com.google.android.gms.ads;

import adstandin.StandInAds;
import android.content.Context;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /**
     * The size is ignored and the load answers at once; the SDK requires a size, throwing without
     * one, and reports loads later.
     */
    public void loadAd(AdRequest request) {
        StandInAds.fillBanner(this, 0xFF1565C0);
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (adListener != null) {
            adListener.onAdImpression();
        }
    }
}
