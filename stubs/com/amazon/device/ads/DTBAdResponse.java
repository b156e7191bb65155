/*
 * Stand-in for Amazon Publisher Services (com.amazon.android:aps-sdk, an ad service not served
 * here), with the members the app calls. A placeholder bid for the sizes asked.
 */
package com.amazon.device.ads;

import java.util.List;

public final class DTBAdResponse {
    public final List<DTBAdSize> sizes;

    public DTBAdResponse(List<DTBAdSize> sizes) {
        this.sizes = sizes;
    }
}
