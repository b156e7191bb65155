/*
 * Stand-in for the Tencent GDT (YLH) SDK's GlobalSetting (vendor-only, on no reachable
 * registry): only what the app reaches — the conversion-optimise setting, set by reflection.
 * GDT loads no ads here.
 */
package com.qq.e.comm.managers.setting;

import java.util.Map;

public final class GlobalSetting {

    /** The conversion-optimise settings last given, or null. */
    public static Map<String, Object> convOptimizeInfo;

    private GlobalSetting() {
    }

    public static void setConvOptimizeInfo(Map<String, Object> info) {
        convOptimizeInfo = info;
    }
}
