/*
 * Stand-in for Amazon Publisher Services (com.amazon.android:aps-sdk, an ad service not served
 * here), with the members the app calls. loadAd answers with a placeholder bid for the sizes set, or an error
 * when none is set.
 */
package com.amazon.device.ads;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DTBAdRequest {
    private final List<DTBAdSize> sizes = new ArrayList<>();

    public void setSizes(DTBAdSize... adSizes) {
        sizes.clear();
        sizes.addAll(Arrays.asList(adSizes));
    }

    /**
     * This stub calls back at once, on the caller's thread; the APS SDK first requests a bid over
     * the network and answers later.
     */
    public void loadAd(DTBAdCallback callback) {
        if (sizes.isEmpty()) {
            callback.onFailure(new AdError("no ad size"));
        } else {
            callback.onSuccess(new DTBAdResponse(new ArrayList<>(sizes)));
        }
    }
}
