/*
 * Stand-in for TradPlus (com.tradplusad:tradplus, an ad service on no reachable registry), with the
 * members the app calls. A placeholder native ad.
 */
package com.tradplus.ads.mgr.nativead;

import com.tradplus.ads.base.bean.TPBaseAd;

public final class TPCustomNativeAd extends TPBaseAd {
    public final String adUnitId;

    public TPCustomNativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
