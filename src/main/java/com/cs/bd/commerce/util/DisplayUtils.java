/*
 * Reads display metrics into static fields that later pixel conversions use. initDisplay must run
 * before dp2px gives device-correct values, because dp2px scales by the stored density. Until then
 * density is 1, so dp2px(25) returns 25. The status bar height is looked up by reflection on the
 * platform's internal dimension ids, and only while it is still negative. The result is then
 * clamped to a range based on dp sizes.
 */
package com.cs.bd.commerce.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class DisplayUtils {

    /**
     * -1 marks the height as not yet measured. Once initDisplay sets it, later calls keep that
     * value.
     */
    public static int statusBarHeight = -1; // 当前设备状态栏高度
    public static float density = 1f; // 设备屏幕像素密度
    /**
     * Filled in place only when DeviceTypeUtils.SDK_SUPPORTED is true. Otherwise it stays at 0,0.
     */
    public static final Point screenSize = new Point(); // 屏幕尺寸

    @SuppressLint("NewApi")
    public static void initDisplay(Context context) {
        // A null context or null resources leave every field at its current value.
        if (context == null || context.getResources() == null) {
            return;
        }
        density = context.getResources().getDisplayMetrics().density;

        // 获取屏幕尺寸
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if (DeviceTypeUtils.SDK_SUPPORTED) {
            display.getSize(screenSize);
        } else {
            int screenWidth = display.getWidth();
            int screenHeight = display.getHeight();
        }

        // 获取屏幕真实尺寸
        try {
            Class<?> clazz = Class.forName("android.view.Display");
            Method method = clazz.getMethod("getRealSize", Point.class);
            Point point = new Point();
            method.invoke(display, point);
        } catch (Throwable ignored) {

        }

        // 获取ViewConfiguration
        try {
            ViewConfiguration configuration = ViewConfiguration.get(context);
            if (configuration != null) {
                configuration.getScaledTouchSlop();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // 获取设备状态栏高度
        if (statusBarHeight < 0) {
            Field localField = null;
            Object obj = null;
            try {
                // An instance of the internal R$dimen class is created so its int fields can be
                // read. Any failure here leaves localField null, and the height lookup is skipped.
                final Class<?> c = Class.forName("com.android.internal.R$dimen");
                obj = c.newInstance();
                boolean largeScreenChecked = DeviceTypeUtils.largeScreenChecked;
                String board = Build.BOARD;
                boolean supportMeizu = false;
                // On boards listed in DeviceTypeUtils.DEVICE_MODELS, status_bar_height_large is
                // tried first, with status_bar_height used if that field is absent.
                if (board != null) {
                    String[] meizuBrands = DeviceTypeUtils.DEVICE_MODELS;
                    for (String meizuBrand : meizuBrands) {
                        if (board.equals(meizuBrand)) {
                            supportMeizu = true;
                            break;
                        }
                    }
                }
                try {
                    if (supportMeizu) {
                        localField = c.getField("status_bar_height_large");
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                if (localField == null) {
                    localField = c.getField("status_bar_height");
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (localField != null && obj != null) {
                try {
                    // The field holds a resource id, which is read as text, parsed and then
                    // resolved to pixels for this device.
                    final int dimenId = Integer.parseInt(localField.get(obj).toString());
                    statusBarHeight = context.getResources().getDimensionPixelSize(dimenId);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            // Example at density 2, where 25dp is 50px and 50dp is 100px: on a large screen 60px
            // becomes 0. On other screens, 120px or a value of 0 or less becomes 50px, and 40px is
            // kept.
            if (DeviceTypeUtils.isLargeScreen(context) && statusBarHeight > dp2px(25)) { // 大屏幕手机特殊处理
                statusBarHeight = 0;
            } else if (statusBarHeight <= 0 || statusBarHeight > dp2px(50)) {
                statusBarHeight = dp2px(25);
            }
        }
    }


    /**
     * Adding 0.5 before truncation rounds half up for positive input. For example, 25dp at density
     * 1.5 gives 37.5 + 0.5 = 38. Negative results truncate toward zero instead.
     */
    public static int dp2px(float dpValue) {
        final float scale = density;
        return (int) (dpValue * scale + 0.5f);
    }


}
