/*
 * Mobile Ads listener with no overrides, so every callback keeps AdListener's inherited behaviour.
 */
package com.cs.bd.ad.sdk;

import com.google.android.gms.ads.AdListener;

public final class AdListenerAdapter extends AdListener {
}
