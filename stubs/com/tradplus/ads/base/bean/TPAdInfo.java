/*
 * Stand-in for TradPlus (com.tradplusad:tradplus, an ad service on no reachable registry), with the
 * members the app calls. What is known about a loaded ad: its unit id.
 */
package com.tradplus.ads.base.bean;

public final class TPAdInfo {
    public final String tpAdUnitId;

    public TPAdInfo(String tpAdUnitId) {
        this.tpAdUnitId = tpAdUnitId;
    }
}
