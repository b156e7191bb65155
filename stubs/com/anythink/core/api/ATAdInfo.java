/*
 * Stand-in for the TopOn/AnyThink ad SDK (vendor-only, on no reachable registry): only the
 * members the app calls. It loads the plain placeholder ad of adstandin.StandInAds, with the
 * slot settings (fill, eCPM in US dollars) that file holds, and reports the SDK's callbacks.
 */
package com.anythink.core.api;

/** What a shown ad tells: its network and its slot's eCPM in US dollars. */
public final class ATAdInfo {

    private final double ecpm;

    public ATAdInfo(double ecpm) {
        this.ecpm = ecpm;
    }

    public double getEcpm() {
        return ecpm;
    }

    /**
     * Always "standin" in this stub; the TopOn SDK names the network that filled the ad.
     */
    public String getNetworkName() {
        return "standin";
    }
}
