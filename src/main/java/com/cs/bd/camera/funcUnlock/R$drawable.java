/*
 * Holds two int constants under drawable names, one for each background.
 */
package com.cs.bd.camera.funcUnlock;

public final class R$drawable {
    public static final int bg_btn_r24 = 2131165547;
    public static final int bg_video_frame = 2131165582;
}
