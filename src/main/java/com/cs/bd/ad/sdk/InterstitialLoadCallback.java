/*
 * Google interstitial load callback with no overrides, so base class behaviour applies.
 */
package com.cs.bd.ad.sdk;

import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
}
