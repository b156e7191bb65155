/*
 * Animation resource ids for slide transitions. All four get their values in the static block, so
 * a reader fetches each one from this class at run time instead of inlining it.
 */
package com.cs.bd.album;

public final class R$anim {
    public static final int slide_bottom_to_enter;
    public static final int slide_bottom_to_exit;
    public static final int slide_top_to_enter;
    public static final int slide_top_to_exit;

    static {
        slide_bottom_to_enter = 2130772042;
        slide_bottom_to_exit = 2130772043;
        slide_top_to_enter = 2130772045;
        slide_top_to_exit = 2130772046;
    }
}
