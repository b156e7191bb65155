/*
 * Stand-in for Huawei Ads Kit (com.huawei.hms:ads-lite, an ad service on no reachable registry),
 * with the members the app calls. A granted reward.
 */
package com.huawei.hms.ads.reward;

public final class Reward {
}
