/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, an ad service not
 * served here): the reward a rewarded ad grants, the type the reward callback takes.
 */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
