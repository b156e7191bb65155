/*
 * Integer ids for the flavor module's color resources. Code turns them into colors through Android
 * lookups such as ContextCompat.getColor, so each field is a key and not an ARGB value. Passing
 * one straight to a setter that expects a color would paint an arbitrary color.
 */
package com.cs.bd.flavors;

public final class R$color {
   public static final int agreement_text_color = 2131034146;
   public static final int album_permission_content_text_color = 2131034147;
   public static final int album_permission_title_color = 2131034148;
   public static final int btn_text_color = 2131034183;
   public static final int color_bg_button = 2131034203;
   public static final int func_btn_shape_bg = 2131034265;
   public static final int func_content_bg = 2131034266;
   public static final int func_content_text_color = 2131034267;
   public static final int func_dialog_bg_color = 2131034268;
   public static final int func_dialog_image_text_color = 2131034269;
   public static final int func_frame_bg = 2131034270;
   public static final int func_frame_divider = 2131034271;
   public static final int func_home_btn_bg = 2131034272;
   public static final int func_permission_bg_color = 2131034273;
   public static final int func_permission_content_text_color = 2131034274;
   public static final int func_permission_title_color = 2131034275;
   public static final int intro_button_shadow_color = 2131034278;
   /**
    * The dark variant on the next line is a separate id, and nothing in this class switches
    * between the two, so the caller must choose which one to resolve.
    */
   public static final int main_background_color = 2131034650;
   public static final int main_background_color_dark = 2131034651;
   public static final int main_text_color = 2131034652;
   public static final int permission_bg_color = 2131034840;
   public static final int photo_permission_content_text_color = 2131034841;
}
