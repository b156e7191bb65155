/*
 * Stand-in for the TopOn/AnyThink ad SDK (vendor-only, on no reachable registry): only the
 * members the app calls. It loads the plain placeholder ad of adstandin.StandInAds, with the
 * slot settings (fill, eCPM in US dollars) that file holds, and reports the SDK's callbacks.
 */
package com.anythink.nativead.api;

import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;

import adstandin.StandInAds;

/** A loaded native ad, rendered by the SDK (express) into an ATNativeAdView. */
public class NativeAd {

    private final ATAdInfo info;
    private ATNativeDislikeListener dislikeListener;
    private ATNativeEventListener eventListener;

    NativeAd(ATAdInfo info) {
        this.info = info;
    }

    /**
     * Always true in this stub; TopOn answers by the ad's render type, and gives false for
     * self-rendered ads.
     */
    public boolean isNativeExpress() {
        return true;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        this.dislikeListener = listener;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.eventListener = listener;
    }

    /**
     * selfRenderView is ignored in this stub; the placeholder fills adView whatever that view
     * holds.
     */
    public void renderAdContainer(final ATNativeAdView adView, View selfRenderView) {
        adView.removeAllViews();
        adView.addView(StandInAds.inline(adView.getContext(), "TopOn feed", 0xFF14532D, () -> {
            if (eventListener != null) eventListener.onAdImpressed(adView, info);
        }, () -> {
            if (eventListener != null) eventListener.onAdClicked(adView, info);
        }, () -> {
            if (dislikeListener != null) dislikeListener.onAdCloseButtonClick(adView, info);
        }), new FrameLayout.LayoutParams(-1, -1));
    }

    public void destory() {
        eventListener = null;
        dislikeListener = null;
    }
}
