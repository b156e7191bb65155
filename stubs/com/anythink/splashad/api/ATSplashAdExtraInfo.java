/*
 * Stand-in for the TopOn/AnyThink ad SDK (vendor-only, on no reachable registry): only the
 * members the app calls. It loads the plain placeholder ad of adstandin.StandInAds, with the
 * slot settings (fill, eCPM in US dollars) that file holds, and reports the SDK's callbacks.
 */
package com.anythink.splashad.api;

public final class ATSplashAdExtraInfo {

    /** 1: skipped, 2: played to its end. */
    public final int dismissType;

    public ATSplashAdExtraInfo(int dismissType) {
        this.dismissType = dismissType;
    }
}
