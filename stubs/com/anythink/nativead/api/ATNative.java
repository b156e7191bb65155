/*
 * Stand-in for the TopOn/AnyThink ad SDK (vendor-only, on no reachable registry): only the
 * members the app calls. It loads the plain placeholder ad of adstandin.StandInAds, with the
 * slot settings (fill, eCPM in US dollars) that file holds, and reports the SDK's callbacks.
 */
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

import java.util.Map;

import adstandin.TopOnPlacement;

public class ATNative {

    private final Context context;
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private final TopOnPlacement placement = new TopOnPlacement();
    private NativeAd nativeAd;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * Extras are ignored in this stub; TopOn passes them on with the load request.
     */
    public void setLocalExtra(Map<String, ?> extra) {
    }

    public void makeAdRequest() {
        placement.load(context, placementId, new TopOnPlacement.Callback() {
            public void onLoaded(ATAdInfo info) {
                nativeAd = new NativeAd(info);
                listener.onNativeAdLoaded();
            }

            public void onFailed(AdError error) {
                listener.onNativeAdLoadFail(error);
            }
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return placement.status();
    }

    /** The loaded ad, or null before a load fills. */
    public NativeAd getNativeAd() {
        return placement.info() == null ? null : nativeAd;
    }
}
