/*
 * Stand-in for Chartboost Helium (com.chartboost:helium, an ad service on no reachable registry),
 * with the members the app calls. Banner events.
 */
package com.chartboost.heliumsdk.ad;

import java.util.HashMap;

public interface HeliumBannerAdListener {
    void didCache(String placementId, HeliumAdError error);

    void didShow(String placementId, HeliumAdError error);

    void didClose(String placementId, HeliumAdError error);

    void didReceiveWinningBid(String placementId, HashMap<String, String> bidInfo);
}
