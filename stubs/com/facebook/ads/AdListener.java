/*
 * Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk, an ad service
 * not served here), with the members the app calls. Ad events.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
