/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, an ad service not
 * served here), with the members the app calls. What the full-screen placeholder ads share: showing
 * one reports the impression and, as the placeholder is dismissed at once, the dismissal.
 */
package com.google.android.gms.ads;

public abstract class FullScreenAd {
    private final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    /**
     * Show, impression and dismissal all fire at once before this returns; the SDK dismisses only
     * when the user closes its full-screen ad.
     */
    protected void present(Runnable whileShown) {
        FullScreenContentCallback callback = fullScreenContentCallback;
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        }
        if (whileShown != null) {
            whileShown.run();
        }
        if (callback != null) {
            callback.onAdDismissedFullScreenContent();
        }
    }

    /** Answers a load: an empty ad unit id fails, any other loads the placeholder. */
    protected static <T> void answer(String adUnitId, T ad, LoadCallback<T> callback) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            callback.onAdFailedToLoad(new LoadAdError(1, "invalid ad unit id"));
        } else {
            callback.onAdLoaded(ad);
        }
    }

    public interface LoadCallback<T> {
        void onAdLoaded(T ad);

        void onAdFailedToLoad(LoadAdError error);
    }
}
