/*
 * Theme and style resource ids. DialogFullScreen (2131820837) and Dialog_FullScreen (2131820834)
 * are distinct fields with distinct values, so the two names are not interchangeable.
 */
package com.cs.bd.album;

public final class R$style {
    public static final int AppTheme_Launcher = 2131820554;
    public static final int DialogFullScreen;
    public static final int Dialog_FullScreen;
    public static final int Theme_LoopArt = 2131821112;
    public static final int Theme_Scheme_Translucent = 2131821188;
    public static final int Theme_Splash = 2131821189;
    public static final int editor_filter_tab = 2131821699;
    public static final int notAnimation = 2131821704;

    static {
        // These two blank finals get their values only here, so reading either one loads this
        // class.
        DialogFullScreen = 2131820837;
        Dialog_FullScreen = 2131820834;
    }
}
