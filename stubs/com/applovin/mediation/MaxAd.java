/*
 * Stand-in for AppLovin MAX (com.applovin:applovin-sdk, an ad service not served here), with the
 * members the app calls. A loaded placeholder ad.
 */
package com.applovin.mediation;

public final class MaxAd {
    private final String adUnitId;

    public MaxAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Gives the ad unit id here; MAX gives the network's own placement id.
     */
    public String getNetworkPlacement() {
        return adUnitId;
    }

    /** The placeholder earns nothing. */
    public double getRevenue() {
        return 0.0;
    }
}
