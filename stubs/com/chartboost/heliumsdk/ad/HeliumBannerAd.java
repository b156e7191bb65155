/*
 * Stand-in for Chartboost Helium (com.chartboost:helium, an ad service on no reachable registry),
 * with the members the app calls. A placeholder banner: load shows a labelled block and caches it,
 * or fails for an empty placement; attached, it is reported shown.
 */
package com.chartboost.heliumsdk.ad;

import adstandin.StandInAds;
import android.content.Context;
import android.widget.FrameLayout;

public final class HeliumBannerAd extends FrameLayout {
    public enum Size {
        STANDARD, MEDIUM, LEADERBOARD, ADAPTIVE
    }

    private final String placementName;
    private final Size size;
    private final HeliumBannerAdListener listener;
    private boolean cached;

    public HeliumBannerAd(Context context, String placementName, Size size, HeliumBannerAdListener listener) {
        super(context);
        this.placementName = placementName;
        this.size = size;
        this.listener = listener;
    }

    /**
     * This stub reports the result before load returns, unlike Helium, which loads over the
     * network and calls back later.
     */
    public void load() {
        if (placementName.isEmpty()) {
            listener.didCache(placementName, new HeliumAdError(7, "no placement"));
            return;
        }
        StandInAds.fillBanner(this, 0xFF00838F);
        cached = true;
        listener.didCache(placementName, null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (cached) {
            listener.didShow(placementName, null);
        }
    }
}
