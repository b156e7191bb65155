/*
 * Holds the integer resource identifier of one string resource.
 */
package com.cs.bd.business;

public final class R$string {
    public static final int kwai_back;

    static {
        kwai_back = 2131755373;
    }
}
