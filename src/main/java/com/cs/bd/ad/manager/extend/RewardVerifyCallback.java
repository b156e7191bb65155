package com.cs.bd.ad.manager.extend;

import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * Receives the Mobile Ads reward-earned event and declares no members.
 */
public final class RewardVerifyCallback implements OnUserEarnedRewardListener {
}
