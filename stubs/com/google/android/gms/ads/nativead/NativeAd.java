/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, an ad service not
 * served here), with the members the app calls. A native ad.
 */
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract void destroy();
}
