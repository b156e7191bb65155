/*
 * Declares no overrides, so both load callbacks keep RewardedInterstitialAdLoadCallback's
 * inherited behaviour.
 */
package com.cs.bd.ad.sdk;

import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

public final class RewardedInterstitialLoadCallback extends RewardedInterstitialAdLoadCallback {
}
