/*
 * Stand-in for TopOn's debugger UI (vendor-only, on no reachable registry), which the app opens
 * by reflection from its debug settings: it opens the plain stand-in tools page.
 */
package com.anythink.debug.api;

import android.content.Context;

import adstandin.AdTestToolsActivity;

public final class ATDebuggerUITest {

    private ATDebuggerUITest() {
    }

    public static void showDebuggerUI(Context context) {
        AdTestToolsActivity.open(context, "TopOn debugger");
    }
}
