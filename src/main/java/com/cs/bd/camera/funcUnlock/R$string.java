/*
 * Holds a single int constant named for the unlock result string.
 */
package com.cs.bd.camera.funcUnlock;

public final class R$string {
    public static final int func_unlock_get_result = 2131755314;
}
