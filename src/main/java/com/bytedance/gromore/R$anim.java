/*
 * Maps animation resource names to fixed int ids, so other code can use a field name instead of a
 * raw number. Each field is a static final int compile-time constant, so Java copies its value
 * into every class that reads it. Changing a value here without recompiling those callers leaves
 * them with the old number.
 */
package com.bytedance.gromore;

/**
 * Final with no declared members besides the constants, so it serves only as a namespace.
 */
public final class R$anim {
    /**
     * Values rise strictly from here to the end of the class, and no two fields share one, so each
     * number maps back to a single field.
     */
    public static final int abc_fade_in = 2130771968;
    public static final int abc_fade_out = 2130771969;
    public static final int abc_grow_fade_in_from_bottom = 2130771970;
    public static final int abc_popup_enter = 2130771971;
    public static final int abc_popup_exit = 2130771972;
    public static final int abc_shrink_fade_out_from_bottom = 2130771973;
    public static final int abc_slide_in_bottom = 2130771974;
    public static final int abc_slide_in_top = 2130771975;
    public static final int abc_slide_out_bottom = 2130771976;
    public static final int abc_slide_out_top = 2130771977;
    public static final int abc_tooltip_enter = 2130771978;
    public static final int abc_tooltip_exit = 2130771979;
    /**
     * Adjacent fields need not hold adjacent numbers: this value is 13 above the previous one, so
     * no id may be derived by adding an offset to another.
     */
    public static final int bullet_bottom_dialog_enter = 2130771992;
    public static final int bullet_bottom_dialog_exit = 2130771993;
    public static final int cj_pay_activity_add_in_animation = 2130771994;
    public static final int cj_pay_activity_fade_in_animation = 2130771995;
    public static final int cj_pay_activity_fade_out_animation = 2130771996;
    public static final int cj_pay_activity_remove_out_animation = 2130771997;
    public static final int cj_pay_expo_easeout_interpolator = 2130771998;
    public static final int cj_pay_fragment_down_out_animation = 2130771999;
    public static final int cj_pay_fragment_up_in_animation = 2130772000;
    public static final int cj_pay_quadratic_easein_interpolator = 2130772001;
    public static final int cj_pay_slide_in_from_bottom_with_bezier = 2130772002;
    public static final int cj_pay_slide_out_to_bottom_with_bezier = 2130772003;
    public static final int cj_pay_slide_right_in = 2130772004;
    /**
     * Another gap: this value is 5 above the line before it, not 1.
     */
    public static final int ec_alpha_in = 2130772009;
    public static final int ec_alpha_out = 2130772010;
    public static final int ec_base_enter = 2130772011;
    public static final int ec_base_exit = 2130772012;
    public static final int ec_bottom_in = 2130772013;
    public static final int ec_bottom_out = 2130772014;
    public static final int ec_commerce_activity_in = 2130772015;
    public static final int ec_commerce_activity_out = 2130772016;
    public static final int ec_commerce_pre_out = 2130772017;
    public static final int ec_pop_bottom_in = 2130772018;
    public static final int ec_pop_bottom_out = 2130772019;
    public static final int ec_pop_slide_in = 2130772020;
    public static final int ec_pop_slide_out = 2130772021;
    public static final int ec_slide_in = 2130772022;
    public static final int ec_slide_out = 2130772023;
    public static final int ec_zoom_in = 2130772024;
    public static final int ec_zoom_out = 2130772025;
    /**
     * The value jumps by 15 from the previous field.
     */
    public static final int shopping_popup_fade_in = 2130772040;
    public static final int shopping_popup_fade_out = 2130772041;
    /**
     * The value jumps by 7 here, and the last three fields are consecutive.
     */
    public static final int tt_text_animation_x_in = 2130772048;
    public static final int tt_text_animation_y_in = 2130772049;
    public static final int tt_text_animation_y_out = 2130772050;
}
