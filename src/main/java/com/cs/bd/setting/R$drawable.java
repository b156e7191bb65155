/*
 * Holds int resource identifiers for the setting package's drawables, mostly contact-us
 * backgrounds in dark and light pairs.
 */
package com.cs.bd.setting;

public final class R$drawable {
    /**
     * Dark and light entries sit side by side. bg_copy_success has no dark or light partner.
     */
    public static final int bg_contact_us_cancel_dark = 2131165551;
    public static final int bg_contact_us_cancel_light = 2131165552;
    public static final int bg_contact_us_dialog_dark = 2131165553;
    public static final int bg_contact_us_dialog_light = 2131165554;
    public static final int bg_contact_us_wechat_id_dark = 2131165555;
    public static final int bg_contact_us_wechat_id_light = 2131165556;
    public static final int bg_copy_dark = 2131165557;
    public static final int bg_copy_light = 2131165558;
    public static final int bg_copy_success = 2131165559;
}
