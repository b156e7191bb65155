/*
 * Facebook interstitial listener with empty bodies for all six callbacks, so display, dismissal,
 * error, load, click and impression events are received and nothing is forwarded.
 */
package com.cs.bd.ad.sdk;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public final class FacebookInterstitialListener implements InterstitialAdListener {

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
