/*
 * Stand-in for Huawei Ads Kit (com.huawei.hms:ads-lite, an ad service on no reachable registry),
 * with the members the app calls. A placeholder banner: loadAd shows a labelled block and reports
 * onAdLoaded; the impression is reported when it is attached to a window.
 */
package com.huawei.hms.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.Placeholder;

public final class BannerView extends FrameLayout {
    private String adId;
    private BannerAdSize adSize;
    private AdListener adListener;
    private boolean loaded;

    public BannerView(Context context) {
        super(context);
    }

    public void setBannerAdSize(BannerAdSize size) {
        adSize = size;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /**
     * The result reaches the listener before loadAd returns, and the banner size is never read,
     * whereas Ads Kit loads over the network.
     */
    public void loadAd(AdParam param) {
        if (!Placeholder.fills(adId)) {
            if (adListener != null) {
                adListener.onAdFailed(Placeholder.ERROR_CODE_INVALID_REQUEST);
            }
            return;
        }
        if (getChildCount() == 0) {
            addView(Placeholder.label(getContext()), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        loaded = true;
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && adListener != null) {
            adListener.onAdImpression();
        }
    }
}
