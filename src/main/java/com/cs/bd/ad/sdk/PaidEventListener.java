/*
 * Paid event listener for Google ads whose onPaidEvent ignores the reported AdValue.
 */
package com.cs.bd.ad.sdk;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

public final class PaidEventListener implements OnPaidEventListener {

    @Override
    public void onPaidEvent(AdValue adValue) {
    }
}
