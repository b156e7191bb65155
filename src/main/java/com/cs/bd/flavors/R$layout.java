/*
 * Layout resource ids, passed to inflation calls such as LayoutInflater.inflate.
 */
package com.cs.bd.flavors;

public final class R$layout {
   public static final int custom_center_impl_loading = 2131427501;
   public static final int custom_center_impl_loading_textcontent = 2131427502;
}
