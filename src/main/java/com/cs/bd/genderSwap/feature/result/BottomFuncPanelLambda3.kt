/*
 * Parameterless callback whose invoke returns immediately without any side effect.
 */
package com.cs.bd.genderSwap.feature.result

private object BottomFuncPanelLambda3 : () -> Unit {
    override fun invoke() {}
}
