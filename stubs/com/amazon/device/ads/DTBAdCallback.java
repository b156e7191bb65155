/*
 * Stand-in for Amazon Publisher Services (com.amazon.android:aps-sdk, an ad service not served
 * here), with the members the app calls. The bid result callback.
 */
package com.amazon.device.ads;

public interface DTBAdCallback {
    void onFailure(AdError adError);

    void onSuccess(DTBAdResponse response);
}
