/*
 * Receives HMS native-ad-loaded callbacks and does nothing with the delivered ad.
 */
package com.cs.bd.ad.sdk.adsrc.hms;

import com.huawei.hms.ads.nativead.NativeAd;

public final class HmsNativeAdLoadedListener implements NativeAd.NativeAdLoadedListener {

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
    }
}
