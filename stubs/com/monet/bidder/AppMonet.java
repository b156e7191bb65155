/*
 * Stand-in for the AppMonet MoPub bidder (an ad service on no reachable registry): there are no
 * bidders here, so addBids hands the banner back at once, unchanged, for the caller to load.
 */
package com.monet.bidder;

import android.content.Context;
import android.webkit.ValueCallback;

import com.mopub.mobileads.MoPubView;

public final class AppMonet {
    private static AppMonetConfiguration configuration;

    private AppMonet() {
    }

    public static void init(Context context, AppMonetConfiguration config) {
        configuration = config;
    }

    public static void addBids(MoPubView adView, int timeoutMillis, ValueCallback<MoPubView> callback) {
        // timeoutMillis is ignored here; AppMonet waits up to that long for bids.
        callback.onReceiveValue(adView);
    }
}
