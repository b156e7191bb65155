package com.cs.bd.genderSwap.feature.result

// SwapItem 的空回调实现
private object SwapItemLambda1 : () -> Unit {
    /**
     * No state is kept, so repeated calls have no effect.
     */
    override fun invoke() {
        // 空实现
    }
}
