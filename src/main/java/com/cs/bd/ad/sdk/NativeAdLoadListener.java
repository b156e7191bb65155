/*
 * Native ad listener whose onNativeAdLoaded does nothing with the delivered ad.
 */
package com.cs.bd.ad.sdk;

import com.google.android.gms.ads.nativead.NativeAd;

public final class NativeAdLoadListener implements NativeAd.OnNativeAdLoadedListener {

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
    }
}
