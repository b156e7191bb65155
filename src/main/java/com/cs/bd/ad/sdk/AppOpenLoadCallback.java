/*
 * App-open ad load callback that overrides nothing, so base class behaviour applies.
 */
package com.cs.bd.ad.sdk;

import com.google.android.gms.ads.appopen.AppOpenAd;

public final class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
}
