/*
 * Holds one int constant, the layout that ActivityIntroBinding inflates.
 */
package com.cs.bd.camera.intro;

public final class R$layout {
    public static final int activity_intro = 2131427378;
}
