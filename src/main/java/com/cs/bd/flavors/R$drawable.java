/*
 * Drawable resource ids for the flavor module, resolved through Android drawable lookups.
 */
package com.cs.bd.flavors;

public final class R$drawable {
   public static final int bg_80000000_r12 = 2131165544;
   public static final int bg_btn_positive = 2131165546;
   public static final int bg_dialog_privacy = 2131165560;
}
