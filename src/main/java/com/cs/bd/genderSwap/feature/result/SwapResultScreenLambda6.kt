/*
 * Parameterless callback that performs no operation when invoked.
 */
package com.cs.bd.genderSwap.feature.result

private object SwapResultScreenLambda6 : () -> Unit {
    override fun invoke() {
        // 空操作
    }
}
