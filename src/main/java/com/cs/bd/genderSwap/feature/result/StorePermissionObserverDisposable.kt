/*
 * Removes a lifecycle observer when its composable leaves the composition.
 */
package com.cs.bd.genderSwap.feature.result

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner

/**
 * Private, so only code in this file can create it.
 */
private class StorePermissionObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: StorePermissionResumeObserver
) : DisposableEffectResult {
    
    /**
     * Must receive the same observer instance that was added, otherwise it stays registered.
     */
    override fun dispose() {
        // 在 Composable 卸载时移除生命周期观察者
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
