/*
 * Stand-in for Huawei Ads Kit (com.huawei.hms:ads-lite, an ad service on no reachable registry),
 * with the members the app calls. The splash ad view: load shows a labelled block and reports
 * onAdLoaded, or a failure for an empty ad id; attached, it is reported shown.
 */
package com.huawei.hms.ads.splash;

import android.content.Context;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.Placeholder;

public final class SplashView extends FrameLayout {
    private SplashAdDisplayListener displayListener;
    private boolean loaded;

    public SplashView(Context context) {
        super(context);
    }

    public void setAdDisplayListener(SplashAdDisplayListener listener) {
        displayListener = listener;
    }

    /**
     * Orientation and request are ignored and the result is reported before load returns, whereas
     * Ads Kit fetches the splash ad over the network.
     */
    public void load(String adId, int orientation, AdParam param, SplashAdLoadListener listener) {
        if (!Placeholder.fills(adId)) {
            listener.onAdFailedToLoad(Placeholder.ERROR_CODE_INVALID_REQUEST);
            return;
        }
        if (getChildCount() == 0) {
            addView(Placeholder.label(getContext()), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        loaded = true;
        listener.onAdLoaded();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && displayListener != null) {
            displayListener.onAdShowed();
        }
    }

    public abstract static class SplashAdLoadListener {
        public void onAdLoaded() {
        }

        public void onAdFailedToLoad(int errorCode) {
        }

        public void onAdDismissed() {
        }
    }
}
