/*
 * Provides helpers to run a block on the main thread and to fire a callback once when a LiveData
 * reaches a value. observeForever must be registered on the main thread, so both observers are
 * added through invokeOnMainThread. Each observer removes itself on its first matching change, so
 * its block runs at most once.
 */
package com.cs.bd.business.ecpm

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun invokeOnMainThread(block: () -> Unit) {
    // On the main thread the block runs synchronously. Otherwise it is launched in a new
    // Dispatchers.Main scope and runs later.
    if (Thread.currentThread() == Looper.getMainLooper().thread) {
        block.invoke()
    } else {
        CoroutineScope(Dispatchers.Main).launch {
            block.invoke()
        }
    }
}

fun <T> LiveData<T>.observeCurrentOrNextChange(block: (T) -> Unit) {
    val data = this@observeCurrentOrNextChange
    val value = data.value
    // A current non-null value is delivered immediately on the caller's thread, without touching
    // the main thread.
    if (value != null) { // 有值直接执行
        block.invoke(value)
        return
    }
    // 无值延迟执行，主线程监听
    invokeOnMainThread {
        data.observeForever(object : Observer<T> {
            override fun onChanged(value: T) {
                // Null emissions are ignored and the observer stays registered.
                if (value != null) {
                    data.removeObserver(this)
                    block.invoke(value)
                }
            }
        })
    }
}

fun <T> LiveData<T>.observeUntil(targetValue: T?, block: (T?) -> Unit) {
    val data = this@observeUntil
    val value = data.value
    // Matching uses ==, so a null targetValue fires at once on a LiveData with no value yet.
    if (value == targetValue) {
        block.invoke(targetValue)
        return
    }
    invokeOnMainThread {
        data.observeForever(object : Observer<T?> {
            override fun onChanged(value: T?) {
                if (value == targetValue) {
                    data.removeObserver(this)
                    block.invoke(targetValue)
                }
            }
        })
    }
}
