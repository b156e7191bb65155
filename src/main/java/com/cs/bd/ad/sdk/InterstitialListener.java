/*
 * Declares no methods, so each interstitial callback uses the interface's default implementation.
 */
package com.cs.bd.ad.sdk;

import com.mopub.mobileads.MoPubInterstitial;

public final class InterstitialListener implements MoPubInterstitial.InterstitialAdListener {
}
