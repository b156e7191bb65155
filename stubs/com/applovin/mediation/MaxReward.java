/*
 * Stand-in for AppLovin MAX (com.applovin:applovin-sdk, an ad service not served here), with the
 * members the app calls. A granted reward.
 */
package com.applovin.mediation;

public final class MaxReward {
}
