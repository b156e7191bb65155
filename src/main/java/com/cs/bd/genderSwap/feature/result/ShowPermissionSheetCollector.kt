/*
 * Implements a suspend function type, so an instance can be passed straight to a collect call on
 * the effects.
 */
package com.cs.bd.genderSwap.feature.result

import androidx.compose.material.ModalBottomSheetState

/**
 * 副作用收集器 Lambda 类
 * 功能: 监听 SwapResultEffect，当收到 ShowPermissionSheet 效果时显示权限底部弹窗
 */
internal class ShowPermissionSheetCollector(
    private val sheetState: ModalBottomSheetState,
) : suspend (SwapResultEffect) -> Unit {

    /**
     * Equality check, so every other effect is ignored; returns only after show() completes.
     */
    override suspend fun invoke(effect: SwapResultEffect) {
        // 只处理 ShowPermissionSheet 效果，显示权限弹窗
        if (effect == SwapResultEffect.ShowPermissionSheet) {
            // show() suspends for the opening animation, so later effects wait in the channel
            // until it ends.
            sheetState.show()
        }
    }
}
