/*
 * Builds an AdMob AdRequest.Builder whose AdMob network extras carry an under-age-of-consent flag
 * when the context's consentState is 1.
 */
package com.cs.bd.ad.sdk;

import adcontext.AdContextInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

public final class AdRequestFactory {

    public static AdRequest.Builder createAdRequestBuilder(AdContextInfo adContextInfo) {
        AdRequest.Builder builder = new AdRequest.Builder();
        Bundle extras = new Bundle();

        // Any other consentState value adds no flag, which leaves the extras bundle empty.
        if (1 == adContextInfo.consentState) {
            extras.putBoolean("tag_for_under_age_of_consent", true);
        }

        String maxAdContentRating = null;
        if (!TextUtils.isEmpty(maxAdContentRating)) {
            extras.putString("max_ad_content_rating", maxAdContentRating);
        }

        // The extras are attached even when empty, so every returned builder carries an
        // AdMobAdapter bundle.
        builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        return builder;
    }
}
