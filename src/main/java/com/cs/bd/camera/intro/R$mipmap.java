/*
 * Holds one int constant under the mipmap name ic_close.
 */
package com.cs.bd.camera.intro;

public final class R$mipmap {
    public static final int ic_close = 2131558418;
}
