/*
 * Hands the result page's resume events to the view model, which decides all permission handling.
 */
package com.cs.bd.genderSwap.feature.result

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.cs.bd.framework.utils.LogUtils

/**
 * 生命周期观察者，监听页面的 onResume 事件。
 * 页面恢复时，处理存储权限请求流程。
 */
class StorePermissionResumeObserver(
    private val viewModel: SwapResultViewModel,
    private val context: Context
) : DefaultLifecycleObserver {

    /**
     * Also fires when the observer is added to a page that is already resumed, because lifecycle
     * observers catch up to the current state.
     */
    override fun onResume(owner: LifecycleOwner) {
        LogUtils.d("GenderSwap", "onResume")
        // Called on every resume, so the storage-permission step repeats each time the page
        // returns.
        viewModel.handleReqStorePermission(context)
    }
}
