/*
 * Suspend callback holding a ModalBottomSheetState; invoking it hides that sheet.
 */
package com.cs.bd.genderSwap.feature.result

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

private class SwapResultScreenSheetHide9(
    private val sheetState: ModalBottomSheetState
) : suspend (CoroutineScope) -> Unit {
    
    /**
     * Because hide suspends for the animation, code after this call in the launching coroutine
     * runs only after hide returns.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // 在 coroutine scope 内执行 sheetState.hide()
        // 这是一个挂起函数，必须在 coroutine 作用域内调用
        sheetState.hide()
    }
}
