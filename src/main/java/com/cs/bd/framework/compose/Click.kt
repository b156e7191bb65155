/*
 * Wraps a click handler so that calls within 300 ms of the last accepted call are dropped.
 */
package com.cs.bd.framework.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

/**
 * 防抖
 * @param onClick 点击事件
 */
@Composable
fun antiShakeClick(
    onClick: () -> Unit,
): () -> Unit {
    val lastClickTime = remember {
        mutableStateOf(0L)
    }

    return {
        val currentTime = System.currentTimeMillis()
        // Example: if the last accepted call was at 1000 ms, a call at 1200 is ignored and a call
        // at 1300 runs.
        if (currentTime - 300L >= lastClickTime.value) {
            onClick()
            lastClickTime.value = currentTime
        }
    }

}
