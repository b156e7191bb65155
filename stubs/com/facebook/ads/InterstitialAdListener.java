/*
 * Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk, an ad service
 * not served here), with the members the app calls. Interstitial events.
 */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
