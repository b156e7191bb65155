/*
 * Parameterless no-op callback; invoking it has no effect at all.
 */
package com.cs.bd.genderSwap.feature.result

private object BottomFuncPanelLambda2 : () -> Unit {
    override fun invoke() {}
}
