/*
 * Stand-in for TradPlus (com.tradplusad:tradplus, an ad service on no reachable registry), with the
 * members the app calls. Loads one placeholder native ad a call; the draw list holds every
 * ad loaded so far.
 */
package com.tradplus.ads.open.nativead;

import android.content.Context;

import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.mgr.nativead.TPCustomNativeAd;

import java.util.ArrayList;
import java.util.List;

public final class TPNative {
    private final String adUnitId;
    private final List<TPCustomNativeAd> drawNativeAdList = new ArrayList<>();
    private NativeAdListener listener;
    private TPCustomNativeAd nativeAd;

    public TPNative(Context context, String adUnitId, boolean autoReload) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public TPCustomNativeAd getNativeAd() {
        return nativeAd;
    }

    public List<TPCustomNativeAd> getDrawNativeAdList() {
        return drawNativeAdList;
    }

    public void loadAd() {
        nativeAd = new TPCustomNativeAd(adUnitId);
        drawNativeAdList.add(nativeAd);
        // Called inside loadAd, never failing; TradPlus calls back after loading.
        listener.onAdLoaded(new TPAdInfo(adUnitId), nativeAd);
    }
}
