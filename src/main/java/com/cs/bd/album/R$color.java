/*
 * Color resource ids for the album screens. Their values rise down the field list. Fields with an
 * initializer are compile-time constants, and Java copies them into each class that reads them, so
 * a changed value reaches those readers only after they are recompiled.
 */
package com.cs.bd.album;

public final class R$color {
    public static final int black = 2131034176;
    public static final int color0E0619 = 2131034192;
    public static final int color1F1828 = 2131034193;
    /**
     * Declared without a value, so it must get exactly one assignment in the static block;
     * dropping that assignment stops the class from compiling.
     */
    public static final int color201828;
    public static final int color210844 = 2131034195;
    public static final int color4C0E0619 = 2131034196;
    public static final int color6B23FF = 2131034198;
    public static final int colorB26B23FF = 2131034199;
    public static final int colorB2FFFFFF;
    public static final int color_album_camera_item_bg = 2131034202;
    public static final int color_camera_close_shape = 2131034204;
    public static final int colorffd1d1d1 = 2131034205;
    public static final int face_align_bg;
    public static final int face_align_clip_path;
    public static final int mainThemeColor = 2131034649;
    public static final int purple_200 = 2131034850;
    public static final int purple_500 = 2131034851;
    public static final int purple_700 = 2131034852;
    public static final int teal_200 = 2131034865;
    public static final int teal_700 = 2131034866;
    public static final int white = 2131034945;
    public static final int whiteColor;
    public static final int white_a30 = 2131034947;

    static {
        // Runs once, when the class first initializes. For example, a read of color201828 loads
        // this class and returns 2131034194 from the field itself, not from a copied constant.
        color201828 = 2131034194;
        colorB2FFFFFF = 2131034200;
        face_align_bg = 2131034261;
        face_align_clip_path = 2131034262;
        whiteColor = 2131034946;
    }
}
