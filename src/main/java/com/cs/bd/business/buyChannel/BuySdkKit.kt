/*
 * Main-thread dispatch: a block called on the main thread runs inline, otherwise it is queued
 * through a new coroutine on Dispatchers.Main.
 */
package com.cs.bd.business.buyChannel

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun invokeOnMainThread(block: () -> Unit) {
    if (Thread.currentThread() == Looper.getMainLooper().thread) {
        block()
    } else {
        // A fresh scope is made per call and its job is not kept, so the block runs later and
        // cannot be cancelled from here.
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch {
            block.invoke()
        }
    }
}

internal fun <T> MutableLiveData<T>.updateDataOnMainThread(newValue: T) {
    invokeOnMainThread {
        value = newValue
    }
}
