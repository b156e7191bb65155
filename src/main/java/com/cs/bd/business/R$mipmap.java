/*
 * Holds integer resource identifiers for two mipmap images, set in the static initializer.
 */
package com.cs.bd.business;

public final class R$mipmap {
    public static final int ic_deeplink_return;
    public static final int ic_kwai;

    static {
        ic_deeplink_return = 2131558421;
        ic_kwai = 2131558427;
    }
}
