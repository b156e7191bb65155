/*
 * Stand-in for GroMore's mediation test tool (vendor-only, on no reachable registry), which the
 * app opens by reflection from its debug settings: it opens the plain stand-in tools page.
 */
package com.bytedance.mtesttools.api;

import android.content.Context;

import adstandin.AdTestToolsActivity;

public final class TTMediationTestTool {

    private TTMediationTestTool() {
    }

    public interface ImageCallBack {
    }

    public static void launchTestTools(Context context, ImageCallBack callBack) {
        AdTestToolsActivity.open(context, "GroMore test tools");
    }
}
