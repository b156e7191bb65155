/*
 * Stand-in for the MoPub interstitial (com.mopub:mopub-sdk, an ad service not served here), with
 * the members the app calls: load() makes a placeholder ad ready and reports onInterstitialLoaded.
 */
package com.mopub.mobileads;

import android.content.Context;

public class MoPubInterstitial {

    public interface InterstitialAdListener {
        default void onInterstitialLoaded(MoPubInterstitial interstitial) {
        }

        default void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        }
    }

    private final String adUnitId;
    private InterstitialAdListener listener;
    private boolean ready;

    public MoPubInterstitial(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void load() {
        // Runs the callback inside load() and never fails; MoPub calls back later, after a network
        // load.
        ready = true;
        if (listener != null) {
            listener.onInterstitialLoaded(this);
        }
    }
}
