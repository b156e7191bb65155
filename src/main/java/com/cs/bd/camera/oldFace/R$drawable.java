/*
 * Holds eleven int constants under drawable names for backgrounds, gradients, a ripple, a refresh
 * card and a next icon. The values rise steadily down the list, from bg_circle_ff6b23ff_w2 to
 * ripple_rect_r22.
 */
package com.cs.bd.camera.oldFace;

public final class R$drawable {
    public static final int bg_circle_ff6b23ff_w2 = 2131165550;
    public static final int bg_face_aging_selector = 2131165561;
    public static final int bg_gradient_4ab2ff_624aff_aa25fe_r0_radial = 2131165563;
    public static final int bg_gradient_s4ab2ff_e624aff_a45_r22_linear = 2131165564;
    public static final int bg_gradient_s4ab2ff_e624aff_a45_r28_linear = 2131165565;
    public static final int bg_round_33ffffff_r22 = 2131165566;
    public static final int bg_round_recovery = 2131165577;
    public static final int card_btn_refresh = 2131165593;
    public static final int demo_guide_round_bg = 2131165594;
    public static final int ic_next = 2131165624;
    public static final int ripple_rect_r22 = 2131165959;
}
