/*
 * Holds int constants under view-id names for the aging screens, sorted by name, with values
 * rising along the list.
 */
package com.cs.bd.camera.oldFace;

public final class R$id {
    public static final int btn_back = 2131231106;
    public static final int btn_save = 2131231107;
    public static final int cover_image = 2131231164;
    /**
     * fcv_unlock has the same number here as fcv_unlock in the genderSwap package.
     */
    public static final int fcv_unlock = 2131231224;
    public static final int fl_ad_container = 2131231236;
    public static final int fl_surface_container = 2131231247;
    /**
     * Names compare character by character, so guideline14 comes before guideline9 and its value
     * is one lower.
     */
    public static final int guideline14 = 2131231272;
    public static final int guideline9 = 2131231273;
    /**
     * The suffixes 50, 60 and 70 repeat across the iv_avater, ll_avater, rl_aging, tv and tv_ with
     * _tip names, with one constant of each kind per suffix.
     */
    public static final int iv_avater_50 = 2131231308;
    public static final int iv_avater_60 = 2131231309;
    public static final int iv_avater_70 = 2131231310;
    public static final int iv_bg_shape = 2131231311;
    public static final int iv_contrast = 2131231317;
    public static final int iv_origin = 2131231331;
    public static final int iv_original = 2131231332;
    public static final int iv_result = 2131231336;
    public static final int iv_scanning = 2131231337;
    public static final int lav_scanning = 2131232004;
    public static final int linearLayout4 = 2131232015;
    public static final int ll_age_avtars = 2131232020;
    public static final int ll_avater_50 = 2131232022;
    public static final int ll_avater_60 = 2131232023;
    public static final int ll_avater_70 = 2131232024;
    public static final int ll_change_pic = 2131232025;
    public static final int ll_home = 2131232028;
    public static final int rl_aging_50 = 2131232175;
    public static final int rl_aging_60 = 2131232176;
    public static final int rl_aging_70 = 2131232177;
    public static final int top_layout = 2131232319;
    public static final int tv_50 = 2131232350;
    public static final int tv_50_tip = 2131232351;
    public static final int tv_60 = 2131232352;
    public static final int tv_60_tip = 2131232353;
    public static final int tv_70 = 2131232354;
    public static final int tv_70_tip = 2131232355;
    public static final int tv_confirm = 2131232363;
    public static final int tv_pre_animal_scanning = 2131232380;
    public static final int tv_title = 2131232388;
}
