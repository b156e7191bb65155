/*
 * Suspend callback that hides the modal bottom sheet held in sheetState.
 */
package com.cs.bd.genderSwap.feature.result

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

private class SwapResultScreenSheetHide10(
    private val sheetState: ModalBottomSheetState
) : suspend (CoroutineScope) -> Unit {

    /**
     * hide suspends the caller until the sheet's hide animation ends or is cancelled.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // 在 coroutine 作用域内执行 hide 操作
        sheetState.hide()
    }
}
