/*
 * Holds the style identifier Theme_Immersive. The web package's R$style carries the same value.
 */
package com.cs.bd.setting;

public final class R$style {
    public static final int Theme_Immersive = 2131821109;
}
