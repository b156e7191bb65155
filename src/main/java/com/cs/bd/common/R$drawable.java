/*
 * Holds fixed integer resource identifiers for drawables, one constant per resource.
 */
package com.cs.bd.common;

public final class R$drawable {
    //region Project resources
    public static final int bg_func_home = 2131165562;

    public static final int bg_round_r22 = 2131165575;

    public static final int bg_round_r24 = 2131165576;
    //endregion
}
