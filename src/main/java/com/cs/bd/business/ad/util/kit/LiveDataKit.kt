/*
 * LiveData helpers that run a callback exactly once. The callback runs either at once from the
 * current value or from a later emission, caught by a forever observer that removes itself before
 * calling back.
 */
package com.cs.bd.business.ad.util.kit

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.cs.bd.business.ad.util.AdHandler

/**
 * 当前值非空时立即执行 block，否则在下一次非空值到来时执行，只回调一次
 */
internal fun <T> LiveData<T>.observeCurrentOrNextChange(block: (T) -> Unit) {
    // The current value is read on the calling thread, and only the observer registration moves to
    // the main thread, where observeForever must be called.
    value.also { newValue ->
        if (newValue != null) {
            block(newValue)
        } else {
            AdHandler.runOnMainThread {
                val observer = object : Observer<T> {
                    override fun onChanged(value: T) {
                        if (value != null) {
                            this@observeCurrentOrNextChange.removeObserver(this)
                            block(value)
                        }
                    }
                }
                // observeForever delivers an already set value immediately, so a value arriving
                // between the null check and registration is still seen.
                this@observeCurrentOrNextChange.observeForever(observer)
            }
        }
    }
}

/**
 * value等于 targetValue 时执行 block
 */
internal fun <T> LiveData<T>.observeUntil(targetValue: T, block: (T) -> Unit) {
    if (this.value == targetValue) {
        // 如果值已经等于期望值，立即执行回调
        block(targetValue)
    } else {
        // 在主线程 注册持续观察者
        AdHandler.runOnMainThread {
            val observer: Observer<T> =
                object : Observer<T> {
                    override fun onChanged(value: T) {
                        // The values are compared with ==, so equals decides the match. If
                        // targetValue never appears, the observer stays registered.
                        if (value == targetValue) {
                            // 条件满足，移除此观察者并执行回调
                            this@observeUntil.removeObserver(this)
                            block(targetValue)
                        }
                    }
                }
            this.observeForever(observer)
        }
    }
}
