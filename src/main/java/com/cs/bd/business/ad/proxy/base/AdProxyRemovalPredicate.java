/*
 * Adapts a Kotlin one-argument function into a java.util.function.Predicate by calling it on each
 * tested value.
 */
package com.cs.bd.business.ad.proxy.base;

import java.util.function.Predicate;

import kotlin.jvm.functions.Function1;

public final class AdProxyRemovalPredicate implements Predicate {
    public final Function1 function;

    public AdProxyRemovalPredicate(Function1 function) {
        this.function = function;
    }

    @Override
    public final boolean test(Object obj) {
        // The function's result is cast and unboxed, so a null or non-Boolean result throws.
        return ((Boolean) this.function.invoke(obj)).booleanValue();
    }
}
