/*
 * Holds int constants under string names for the female and male labels, the result title, the
 * unlock label and the unlock title.
 */
package com.cs.bd.camera.genderSwap;

public final class R$string {
    public static final int gender_swap_female = 2131755319;
    public static final int gender_swap_male = 2131755320;
    public static final int gender_swap_result_title = 2131755321;
    public static final int gender_swap_unlock = 2131755322;
    public static final int gender_swap_unlock_title = 2131755323;
}
