/*
 * Stand-in for Huawei Ads Kit (com.huawei.hms:ads-lite, an ad service on no reachable registry),
 * with the members the app calls. The labelled block a placeholder ad shows, and the load rule: an
 * empty ad id fails with code 1 (invalid request), any other fills.
 */
package com.huawei.hms.ads;

import adstandin.StandInAds;
import android.content.Context;
import android.widget.TextView;

public final class Placeholder {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private Placeholder() {
    }

    public static boolean fills(String adId) {
        return adId != null && !adId.isEmpty();
    }

    public static TextView label(Context context) {
        return StandInAds.label(context, 0xFFC62828);
    }
}
