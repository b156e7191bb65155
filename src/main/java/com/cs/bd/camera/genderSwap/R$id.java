/*
 * Holds two int constants, compose_container and fcv_unlock, which are the ids
 * ActivityGenderSwapBinding looks up.
 */
package com.cs.bd.camera.genderSwap;

public final class R$id {
    public static final int compose_container = 2131231146;
    public static final int fcv_unlock = 2131231224;
}
