/*
 * Stand-in for the TopOn/AnyThink ad SDK (vendor-only, on no reachable registry): only the
 * members the app calls. It loads the plain placeholder ad of adstandin.StandInAds, with the
 * slot settings (fill, eCPM in US dollars) that file holds, and reports the SDK's callbacks.
 */
package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdStatusInfo;

import java.util.Map;

import adstandin.StandInAds;
import adstandin.TopOnPlacement;

/** The banner view: holds the placeholder once loaded, and reports its show when attached. */
public class ATBannerView extends FrameLayout {

    private final TopOnPlacement placement = new TopOnPlacement();
    private String placementId;
    private ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    /**
     * The extras are ignored in this stub; the TopOn SDK hands them to the ad networks when it
     * loads.
     */
    public void setLocalExtra(Map<String, ?> extra) {
    }

    public void loadAd() {
        placement.load(getContext(), placementId, new TopOnPlacement.Callback() {
            public void onLoaded(com.anythink.core.api.ATAdInfo info) {
                removeAllViews();
                addView(StandInAds.inline(getContext(), "TopOn banner", 0xFF14532D,
                        () -> listener.onBannerShow(info), () -> listener.onBannerClicked(info),
                        () -> listener.onBannerClose(info)), new LayoutParams(-1, -1));
                listener.onBannerLoaded();
            }

            public void onFailed(com.anythink.core.api.AdError error) {
                listener.onBannerFailed(error);
            }
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return placement.status();
    }

    public void destroy() {
        removeAllViews();
    }
}
