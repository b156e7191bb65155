/*
 * Stand-in for Google Mobile Ads' banner size (com.google.android.gms:play-services-ads, an ad
 * service not served here), with the size the app sets.
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();
}
