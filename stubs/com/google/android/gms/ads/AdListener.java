/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, an ad service not
 * served here), with the members the app calls. Banner events.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }
}
