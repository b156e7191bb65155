/*
 * Caches the screen's density and pixel size in static fields, which stay 0 until resetDensity is
 * called.
 */
package com.cs.statistic.utiltool;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's density and size, as the statistics records report them.
 */
public class DrawUtils {
    public static int sDensityDpi;
    public static int sWidthPixels;
    public static int sHeightPixels;

    /**
     * Call again after a rotation or configuration change; width and height follow the current
     * orientation.
     */
    public static void resetDensity(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        sDensityDpi = metrics.densityDpi;
        sWidthPixels = metrics.widthPixels;
        sHeightPixels = metrics.heightPixels;
    }
}
