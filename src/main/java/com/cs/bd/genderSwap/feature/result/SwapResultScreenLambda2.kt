package com.cs.bd.genderSwap.feature.result

// SwapResultScreenLambda2 - 空的回调函数占位符
// 用途: 提供不执行任何操作的 lambda 回调

private object SwapResultScreenLambda2 : () -> Unit {
    /**
     * Returns Unit immediately without reading or changing any state.
     */
    override fun invoke() {
        // 空实现 - 不执行任何操作
    }
}
