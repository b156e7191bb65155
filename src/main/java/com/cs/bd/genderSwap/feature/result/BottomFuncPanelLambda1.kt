/*
 * Callback taking an Int that ignores it and does nothing.
 */
package com.cs.bd.genderSwap.feature.result

// BottomFuncPanel 的回调（空实现）
private object BottomFuncPanelLambda1 : (Int) -> Unit {
    override fun invoke(value: Int) {
        // 空实现，不执行任何操作
    }
}
