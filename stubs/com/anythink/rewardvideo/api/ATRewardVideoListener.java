/*
 * Stand-in for the TopOn/AnyThink ad SDK (vendor-only, on no reachable registry): only the
 * members the app calls. It loads the plain placeholder ad of adstandin.StandInAds, with the
 * slot settings (fill, eCPM in US dollars) that file holds, and reports the SDK's callbacks.
 */
package com.anythink.rewardvideo.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface ATRewardVideoListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailed(AdError error);

    void onRewardedVideoAdPlayStart(ATAdInfo info);

    void onRewardedVideoAdPlayEnd(ATAdInfo info);

    void onRewardedVideoAdPlayFailed(AdError error, ATAdInfo info);

    void onRewardedVideoAdClosed(ATAdInfo info);

    void onRewardedVideoAdPlayClicked(ATAdInfo info);

    void onReward(ATAdInfo info);
}
