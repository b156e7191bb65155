/*
 * Holds three int constants under color names, with values rising in name order.
 */
package com.cs.bd.camera.oldFace;

public final class R$color {
    public static final int color66000000 = 2131034197;
    public static final int colorB3FFFFFF = 2131034201;
    public static final int white = 2131034945;
}
