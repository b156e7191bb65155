/*
 * Holds one int constant under the style name Theme_Immersive.
 */
package com.cs.bd.camera.intro;

public final class R$style {
    public static final int Theme_Immersive = 2131821109;
}
