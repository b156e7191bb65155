/*
 * Holds Theme_Immersive with the same value as the setting package's R$style.
 */
package com.cs.bd.web;

public final class R$style {
    public static final int Theme_Immersive = 2131821109;
}
