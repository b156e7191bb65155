/*
 * Ids of boolean resources for the flavor module; read each value with Resources.getBoolean, never
 * by testing the int.
 */
package com.cs.bd.flavors;

public final class R$bool {
   public static final int cfg_commerce_is_new_url = 2130968578;
   public static final int cfg_commerce_keyboard_statistics = 2130968579;
   public static final int cfg_commerce_sign_ab = 2130968580;
   public static final int cfg_use_ipv6 = 2130968581;
   public static final int flavor_status_is_dark = 2130968582;
}
