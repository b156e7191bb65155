/*
 * Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk, an ad service
 * not served here), with the members the app calls. Banner sizes.
 */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50(50), BANNER_HEIGHT_90(90);

    public final int height;

    AdSize(int height) {
        this.height = height;
    }
}
