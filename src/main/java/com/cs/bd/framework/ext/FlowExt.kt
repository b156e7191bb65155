/*
 * Provides coroutine helpers: a once-per-second countdown built as a flow and launched in the
 * caller's scope, and a guarded resume for cancellable continuations.
 */
package com.cs.bd.framework.ext

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlin.coroutines.resume

/**
 * Emits total+1 values, total down to 0, one second apart, so total 3 ticks 3, 2, 1, 0 and ends
 * after about four seconds because the delay also follows the last emit. A negative total emits
 * nothing and only onFinish runs. Cancelling the returned Job stops ticking, and onFinish still
 * runs.
 */
fun countDownCoroutines(
    total: Long,
    scope: CoroutineScope,
    onTick: (Long) -> Unit = {},
    onStart: (() -> Unit)? = null,
    onFinish: (() -> Unit)? = null
): Job {
    return flow {
        for (i in total downTo 0) {
            emit(i) // 每秒发射一个值
            delay(1000) // 延迟一秒
        }
    }
        .flowOn(Dispatchers.Main)
        .onStart { onStart?.invoke() }
        .onCompletion { onFinish?.invoke() }
        .onEach { onTick(it) }
        .launchIn(scope)
}

/**
 * Resumes only while the continuation is active, so a cancelled or already resumed one is skipped
 * instead of throwing.
 */
fun <T> CancellableContinuation<T>.resumeSafe(value: T) {
    if (this.isActive) {
        this.resume(value)
    }
}
