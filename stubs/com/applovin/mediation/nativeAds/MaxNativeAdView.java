/*
 * Stand-in for AppLovin MAX (com.applovin:applovin-sdk, an ad service not served here), with the
 * members the app calls. A placeholder native ad view with an "Ad" label.
 */
package com.applovin.mediation.nativeAds;

import adstandin.StandInAds;
import android.content.Context;
import android.widget.FrameLayout;

public final class MaxNativeAdView extends FrameLayout {
    public MaxNativeAdView(Context context) {
        super(context);
        StandInAds.fillBanner(this, 0xFF6A1B9A);
    }
}
