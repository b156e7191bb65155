package com.cs.bd.genderSwap.feature.result

// SwapResultScreen 中的空回调实现
private object SwapResultScreenLambda3 : () -> Unit {
    
    /**
     * 空回调的 invoke 方法 - 什么都不做
     */
    override fun invoke() {
        // 空实现 - 不执行任何操作
    }
}
