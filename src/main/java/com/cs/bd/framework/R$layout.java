/*
 * Layout resource id, passed to LayoutInflater.inflate to build the toast view.
 */
package com.cs.bd.framework;

public final class R$layout {
   public static final int layout_toast = 2131427720;
}
