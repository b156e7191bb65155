/*
 * View ids, used with findViewById to locate widgets in inflated layouts.
 */
package com.cs.bd.flavors;

public final class R$id {
   public static final int lav_loading = 2131232003;
   public static final int tv_title = 2131232388;
}
