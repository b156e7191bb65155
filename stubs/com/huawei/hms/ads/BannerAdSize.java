/*
 * Stand-in for Huawei Ads Kit (com.huawei.hms:ads-lite, an ad service on no reachable registry),
 * with the members the app calls. Banner sizes.
 */
package com.huawei.hms.ads;

public final class BannerAdSize {
    public static final BannerAdSize BANNER_SIZE_SMART = new BannerAdSize(-1, -2);

    public final int width;
    public final int height;

    public BannerAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
