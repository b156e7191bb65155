/*
 * Receives AppLovin MAX ad-revenue-paid callbacks and takes no action when one arrives.
 */
package com.cs.bd.ad.sdk.adsrc.applovin;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;

public final class AppLovinRevenueListener implements MaxAdRevenueListener {

    @Override
    public void onAdRevenuePaid(MaxAd maxAd) {
    }
}
