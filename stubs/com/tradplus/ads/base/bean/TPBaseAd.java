/*
 * Stand-in for TradPlus (com.tradplusad:tradplus, an ad service on no reachable registry), with the
 * members the app calls. A network's loaded ad.
 */
package com.tradplus.ads.base.bean;

public class TPBaseAd {
}
