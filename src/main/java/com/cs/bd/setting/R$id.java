/*
 * Holds int view identifiers that the contact-us dialog bindings look up with findViewById.
 */
package com.cs.bd.setting;

public final class R$id {
    public static final int frameLayout_contact_us = 2131231258;
    /**
     * textView_label is found by both dialog bindings: as labelText in the contact-us dialog and
     * as messageText in the copy-success dialog.
     */
    public static final int imageView2 = 2131231290;
    public static final int linearLayout_wechat_id = 2131232016;
    public static final int textView_cancel = 2131232295;
    public static final int textView_confirm = 2131232296;
    public static final int textView_contact_us_desc = 2131232297;
    public static final int textView_label = 2131232298;
    public static final int textView_wechat_id = 2131232299;
    public static final int textView_wechat_id_intro = 2131232300;
}
