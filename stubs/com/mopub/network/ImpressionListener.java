/*
 * Stand-in for MoPub's impression-data listener (com.mopub:mopub-sdk, not served here); the app
 * registers one that overrides nothing.
 */
package com.mopub.network;

public interface ImpressionListener {
    default void onImpression(String adUnitId) {
    }
}
