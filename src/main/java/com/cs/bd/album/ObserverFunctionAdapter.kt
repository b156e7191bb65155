/*
 * Wraps a lambda as a LiveData Observer, so two adapters around the same lambda compare equal and
 * share a hash.
 */
package com.cs.bd.album

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

/**
 * Adapter from type A => Unit to Observer<A>
 */
internal class ObserverFunctionAdapter(private val function: (Any?) -> Unit) :
    Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(t: Any?) {
        function(t)
    }

    /**
     * This matches any Observer that is also a FunctionAdapter with an equal delegate.
     */
    override fun equals(other: Any?): Boolean = other is Observer<*> && other is FunctionAdapter &&
            this.getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
