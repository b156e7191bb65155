/*
 * Holds int constants for the four views that ActivityIntroBinding looks up in its layout.
 */
package com.cs.bd.camera.intro;

public final class R$id {
    public static final int btn_shadow = 2131231108;
    public static final int imageView_close = 2131231291;
    public static final int tv_try = 2131232390;
    public static final int video_container = 2131232401;
}
