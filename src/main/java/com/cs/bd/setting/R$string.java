/*
 * Holds string resource identifiers for the setting package: contact-us dialog text, copy results,
 * screen titles and debug entries.
 */
package com.cs.bd.setting;

public final class R$string {

    public static final int setting_contact_us_cancel = 2131755492;
    public static final int setting_contact_us_copy_wechat_id = 2131755493;
    /**
     * The copy action has three strings: the action label, the failure text and the success text.
     */
    public static final int setting_contact_us_copy_wechat_id_failed = 2131755494;
    public static final int setting_contact_us_copy_wechat_id_success = 2131755495;
    public static final int setting_contact_us_desc = 2131755496;
    public static final int setting_contact_us_title = 2131755497;
    public static final int setting_contact_us_wechat_id_prefix = 2131755498;
    public static final int setting_debug_ad_test_gm = 2131755499;
    public static final int setting_debug_ad_test_topon = 2131755500;
    public static final int setting_privacy_agreement_title = 2131755501;
    public static final int setting_title = 2131755502;
    public static final int setting_user_agreement_title = 2131755503;
    public static final int setting_user_info_manifest_title = 2131755504;
}
