/*
 * Holds fixed integer view identifiers, one public static final constant per view, so they can
 * serve as switch case labels.
 */
package com.cs.bd.common;

public final class R$id {
    //region Project resources
    public static final int fl_permission_denied = 2131231245;

    public static final int fl_permission_denied_forever = 2131231246;

    public static final int tv_permission_navigate = 2131232377;

    public static final int tv_permission_request = 2131232378;
    //endregion
}
