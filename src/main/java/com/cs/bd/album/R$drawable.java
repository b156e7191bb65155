/*
 * Drawable resource ids for album backgrounds, buttons, navigation icons and selection rings.
 * Values increase down the field list, from 2131165304 for album_bg to 2131165960 for
 * splash_screen. Inline-initialized fields are constants that readers copy when they compile. The
 * six blank finals are filled in by the static block when the class initializes.
 */
package com.cs.bd.album;

public final class R$drawable {
    public static final int album_bg = 2131165304;
    public static final int album_icon_close = 2131165305;
    public static final int album_tips_pic01 = 2131165306;
    public static final int album_tips_pic02 = 2131165307;
    public static final int album_tips_pic03 = 2131165308;
    /**
     * Blank final: its value comes only from the static block, so code that reads it triggers this
     * class's initialization.
     */
    public static final int bg_album_waterfall_ad_container;
    public static final int bg_camera_btn_shape = 2131165548;
    public static final int bg_camera_close_shape = 2131165549;
    public static final int bg_round_6b23ff_13;
    /**
     * The 6b23ff rounded backgrounds from _17 to _28 run consecutively from 2131165568 to
     * 2131165572. The _13 variant, set in the static block, sits just before them at 2131165567.
     */
    public static final int bg_round_6b23ff_17 = 2131165568;
    public static final int bg_round_6b23ff_19 = 2131165569;
    public static final int bg_round_6b23ff_22 = 2131165570;
    public static final int bg_round_6b23ff_24 = 2131165571;
    public static final int bg_round_6b23ff_28 = 2131165572;
    public static final int bg_round_b26b23ff_13;
    public static final int bg_round_text_color_22 = 2131165578;
    public static final int bg_stroke_514c59_r20_w1 = 2131165580;
    public static final int effect_btn_pause = 2131165600;
    public static final int effect_btn_play = 2131165601;
    public static final int nav_btn_back = 2131165932;
    public static final int nav_btn_close = 2131165933;
    public static final int nav_btn_home = 2131165934;
    public static final int nav_btn_pull_down = 2131165935;
    public static final int nav_btn_pull_up = 2131165936;
    public static final int nav_btn_send = 2131165937;
    public static final int nav_btn_send_disable = 2131165938;
    public static final int nav_btn_set = 2131165939;
    public static final int place_holder;
    public static final int privacy_dialog_bg = 2131165955;
    public static final int privacy_dialog_bg_new = 2131165956;
    public static final int ring_selected;
    public static final int ring_unselected;
    public static final int splash_screen = 2131165960;

    static {
        // Each blank final declared above is assigned exactly once here; a second assignment or a
        // missing one is a compile error for a static final field.
        bg_album_waterfall_ad_container = 2131165545;
        bg_round_6b23ff_13 = 2131165567;
        bg_round_b26b23ff_13 = 2131165573;
        place_holder = 2131165954;
        ring_selected = 2131165957;
        ring_unselected = 2131165958;
    }
}
