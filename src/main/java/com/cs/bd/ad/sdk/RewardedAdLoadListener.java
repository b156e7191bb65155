package com.cs.bd.ad.sdk;

import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Receives the rewarded ad load result from RewardedAdLoadTask and declares no members.
 */
public final class RewardedAdLoadListener extends RewardedAdLoadCallback {
}
