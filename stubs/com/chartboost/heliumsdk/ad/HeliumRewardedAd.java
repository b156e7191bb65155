/*
 * Stand-in for Chartboost Helium (com.chartboost:helium, an ad service on no reachable registry),
 * with the members the app calls. A placeholder rewarded ad: load caches it, or fails for an empty
 * placement.
 */
package com.chartboost.heliumsdk.ad;

public final class HeliumRewardedAd {
    private final String placementName;
    private final HeliumRewardedAdListener listener;

    public HeliumRewardedAd(String placementName, HeliumRewardedAdListener listener) {
        this.placementName = placementName;
        this.listener = listener;
    }

    /**
     * This stub calls back before load returns, unlike Helium, which loads asynchronously.
     */
    public void load() {
        listener.didCache(placementName, placementName.isEmpty() ? new HeliumAdError(7, "no placement") : null);
    }
}
