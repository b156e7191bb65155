/*
 * Holds int constants whose names match the view ids that FragFuncAdUnlockBinding looks up. Six of
 * the nine names are used there, and the values rise in the same order as the names.
 */
package com.cs.bd.camera.funcUnlock;

public final class R$id {
    public static final int btn_unlock = 2131231109;
    public static final int btn_unlock_back = 2131231110;
    public static final int cl_retain_dialog_style1_grid = 2131231138;
    public static final int fl_loading = 2131231242;
    public static final int fl_unlock_video = 2131231248;
    public static final int fragment_container_view = 2131231256;
    public static final int lav_loading = 2131232003;
    public static final int tv_pre_animal_unlock_title = 2131232381;
    public static final int vc_unlock_video = 2131232398;
}
