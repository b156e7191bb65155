/*
 * Keeps the outcome of a function unlock as LiveData. postResult stores one of the three
 * UnlockResult cases, and observers of unlockLiveData receive it.
 */
package com.cs.bd.funcUnlock.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cs.bd.framework.ext.mutableLiveData

class FuncUnlockViewModel : ViewModel() {

    sealed interface UnlockResult {
        /**
         * 解锁成功
         */
        object Unlock : UnlockResult

        /**
         * 解锁失败, 出现难以预测的错误
         */
        data class UnlockFail(val reason: String) : UnlockResult

        /**
         * 关闭且没有解锁
         */
        object OnBack : UnlockResult
    }

    private val _unlockLiveData by mutableLiveData<UnlockResult>()
    val unlockLiveData: MutableLiveData<UnlockResult>
        get() = _unlockLiveData

    fun postResult(unlockResult: UnlockResult) {
        // Setting value instead of posting means callers must be on the main thread, and each call
        // replaces the last result.
        _unlockLiveData.value = unlockResult
    }
}
