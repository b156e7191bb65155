/*
 * Stand-in for TradPlus (com.tradplusad:tradplus, an ad service on no reachable registry), with the
 * members the app calls. A placeholder banner: loadAd shows a labelled block and reports
 * onAdLoaded, or onAdLoadFailed for an empty unit id; attached, it reports the impression.
 */
package com.tradplus.ads.open.banner;

import adstandin.StandInAds;
import android.content.Context;
import android.widget.FrameLayout;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;

public final class TPBanner extends FrameLayout {
    private BannerAdListener listener;
    private TPAdInfo info;

    public TPBanner(Context context) {
        super(context);
    }

    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            listener.onAdLoadFailed(new TPAdError(4, "unit id is empty"));
            return;
        }
        StandInAds.fillBanner(this, 0xFFEF6C00);
        info = new TPAdInfo(adUnitId);
        // Reported inside loadAd, before it returns; TradPlus loads over the network and reports
        // later.
        listener.onAdLoaded(info);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null && info != null) {
            listener.onAdImpression(info);
        }
    }
}
