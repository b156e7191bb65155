/*
 * Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk, an ad service
 * not served here), with the members the app calls. An ad.
 */
package com.facebook.ads;

public interface Ad {
    String getPlacementId();
}
