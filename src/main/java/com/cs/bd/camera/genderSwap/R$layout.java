/*
 * Holds one int constant, the layout that ActivityGenderSwapBinding inflates.
 */
package com.cs.bd.camera.genderSwap;

public final class R$layout {
    public static final int activity_gender_swap = 2131427377;
}
