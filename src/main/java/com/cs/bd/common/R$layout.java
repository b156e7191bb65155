/*
 * Holds fixed integer identifiers for two dialog layout resources.
 */
package com.cs.bd.common;

public final class R$layout {
    //region Project resources
    public static final int dialog_permission_denied = 2131427525;

    public static final int dialog_permission_denied_forever = 2131427526;
    //endregion
}
