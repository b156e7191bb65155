/*
 * Holds int constants for two layouts, one of which, frag_func_ad_unlock, is inflated by
 * FragFuncAdUnlockBinding.
 */
package com.cs.bd.camera.funcUnlock;

public final class R$layout {
    public static final int frag_container_func_ad_unlock = 2131427529;
    public static final int frag_func_ad_unlock = 2131427530;
}
