/*
 * Refreshes the buy tracker each time the process returns to the foreground after having been
 * stopped. It does so only after the user agreement has been accepted. init must run for the hooks
 * to fire.
 */
package com.cs.bd.business.buyChannel

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

internal object BuySdkCoreProcess : DefaultLifecycleObserver {
    private var mLifecycleStopped: Boolean = false
    private var mUserAgreementAccepted: Boolean = false

    /**
     * 挂钩进程生命周期变化监听
     */
    fun init() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // mLifecycleStopped is never reset, so every start after the first stop qualifies, while
        // the very first start does not.
        if (mUserAgreementAccepted && mLifecycleStopped) {
            BuySdkHelper.Api.updateBuyTracker(true)
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        mLifecycleStopped = true
    }

    /**
     *  用户同意接受隐私协议
     */
    fun onUserAgreementAccepted() {
        mUserAgreementAccepted = true
    }
}
