/*
 * Stand-in for AppLovin MAX (com.applovin:applovin-sdk, an ad service not served here), with the
 * members the app calls. Revenue events.
 */
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
