/*
 * Integer resource ids; read the configured number with Resources.getInteger, not from the field.
 */
package com.cs.bd.flavors;

public final class R$integer {
   public static final int cfg_commerce_funid_45 = 2131296261;
   public static final int cfg_commerce_statistic_id_105 = 2131296262;
}
