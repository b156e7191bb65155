/*
 * Drawable id used as the toast background, resolved through Android drawable lookups.
 */
package com.cs.bd.framework;

public final class R$drawable {
   public static final int bg_toast = 2131165581;
}
