/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, an ad service not
 * served here), with the members the app calls. A placeholder app-open (splash) ad.
 */
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.LoadAdError;

public final class AppOpenAd extends FullScreenAd {
    private AppOpenAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback callback) {
        answer(adUnitId, new AppOpenAd(adUnitId), callback);
    }

    /**
     * The activity is ignored and nothing is shown; only the callbacks fire, unlike the SDK's
     * full-screen ad.
     */
    public void show(Activity activity) {
        present(null);
    }

    public abstract static class AppOpenAdLoadCallback implements LoadCallback<AppOpenAd> {
        @Override
        public void onAdLoaded(AppOpenAd ad) {
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
        }
    }
}
