/*
 * View ids, used by findViewById and by id references in the framework's XML layouts.
 */
package com.cs.bd.framework;

public final class R$id {
   public static final int circle = 2131231135;
   public static final int none = 2131232118;
   public static final int round = 2131232184;
   public static final int tv_toast = 2131232389;
}
