package com.cs.bd.genderSwap.feature.result

// SwapResultScreen Lambda - 空的回调函数
private object SwapResultScreenLambda1 : () -> Unit {
    
    /**
     * Stateless singleton; the same instance serves every call.
     */
    override fun invoke() {
        // 空实现 - 作为占位回调
    }
}
