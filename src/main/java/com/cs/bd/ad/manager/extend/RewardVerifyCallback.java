package com.cs.bd.ad.manager.extend;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Receives the Mobile Ads reward-earned event and takes no action on it.
 */
public final class RewardVerifyCallback implements OnUserEarnedRewardListener {
    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
    }
}
