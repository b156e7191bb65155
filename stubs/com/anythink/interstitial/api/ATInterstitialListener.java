/*
 * Stand-in for the TopOn/AnyThink ad SDK (vendor-only, on no reachable registry): only the
 * members the app calls. It loads the plain placeholder ad of adstandin.StandInAds, with the
 * slot settings (fill, eCPM in US dollars) that file holds, and reports the SDK's callbacks.
 */
package com.anythink.interstitial.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface ATInterstitialListener {
    void onInterstitialAdLoaded();

    void onInterstitialAdLoadFail(AdError error);

    void onInterstitialAdClicked(ATAdInfo info);

    void onInterstitialAdShow(ATAdInfo info);

    void onInterstitialAdClose(ATAdInfo info);

    void onInterstitialAdVideoStart(ATAdInfo info);

    void onInterstitialAdVideoEnd(ATAdInfo info);

    void onInterstitialAdVideoError(AdError error);
}
