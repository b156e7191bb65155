/*
 * Stand-in for the MoPub banner view (com.mopub:mopub-sdk, an ad service not served here): a
 * plain placeholder banner with the members the app calls. loadAd shows a labelled block and
 * reports onBannerLoaded.
 */
package com.mopub.mobileads;

import adstandin.StandInAds;
import android.content.Context;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {

    public interface BannerAdListener {
        default void onBannerLoaded(MoPubView banner) {
        }

        default void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
        }
    }

    private String adUnitId;
    private BannerAdListener listener;
    private boolean autorefreshEnabled = true;

    public MoPubView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Keywords are dropped here; MoPub sends them with the ad request for targeting.
     */
    public void setKeywords(String keywords) {
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void setAutorefreshEnabled(boolean enabled) {
        autorefreshEnabled = enabled;
    }

    public void loadAd() {
        StandInAds.fillBanner(this, 0xFF37474F);
        // Reported inside loadAd and never failing, unlike MoPub's network load.
        if (listener != null) {
            listener.onBannerLoaded(this);
        }
    }

    public void destroy() {
        removeAllViews();
        listener = null;
    }
}
