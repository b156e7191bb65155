/*
 * Holds compile-time constant identifiers for three XML resources.
 */
package com.cs.bd.business;

public final class R$xml {
    public static final int bd_file_paths = 2131951618;
    public static final int gdt_file_path = 2131951620;
    public static final int pangle_file_paths = 2131951622;
}
