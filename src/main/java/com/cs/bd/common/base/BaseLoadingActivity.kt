/*
 * Base activity that shows a loading popup while mIsLoading is set and keeps the back press from
 * leaving the page during that time. setLoadingStatus(true) swaps any earlier popup for a new one
 * and can start a timer that ends loading on its own, while setLoadingStatus(false) stops that
 * timer and hides the popup. The back callback added in onCreate reads mIsLoading and
 * canBackWhenLoading on each press.
 */
package com.cs.bd.common.base

import android.content.res.Resources
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.cs.bd.flavors.R
import com.cs.bd.framework.base.BaseBindingActivity
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.LoadingPopupView
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.lxj.xpopup.XPopup

/**
 *
 * @Description Loading页
 */
abstract class BaseLoadingActivity<VB : ViewBinding> : BaseBindingActivity<VB>() {
    private var loadingPopup : BasePopupView? = null
    private var timeoutJob: Job? = null
    var mIsLoading = false

    /**
     * @return 在loading时是否可以返回上一页
     */
    open fun canBackWhenLoading(): Boolean {
        // With the default false, every back press during loading is swallowed.
        return false
    }

    /**
     * The lambda ignores its Resources argument and reads the activity's own resources.
     */
    override val detectDarkMode: ((resources: Resources) -> Boolean)
        get() = {
            resources.getBoolean(R.bool.flavor_status_is_dark)
        }

    override fun isLightStatusBarTextColor(): Boolean {
        return resources.getBoolean(R.bool.flavor_status_is_dark)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this activity as lifecycle owner, so it is removed on destroy.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The back press is consumed only while loading and going back is not allowed
                if (!mIsLoading || canBackWhenLoading()) {
                    // The callback turns itself off before forwarding, so the dispatcher goes on
                    // to the next handler instead of calling this one again. It turns back on so
                    // later presses are checked again.
                    isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                    isEnabled = true
                }
            }
        })
    }

    open fun setLoadingStatus(loading: Boolean, timeOut: Long? = null, outTimeCB: (()->Unit)? = null){
        mIsLoading = loading
        if(mIsLoading){
            // Dismissing first keeps repeated true calls from stacking popups.
            loadingPopup?.dismiss()
            // While finishing or destroyed no popup is made, so loadingPopup is null and later
            // dismiss calls do nothing.
            loadingPopup = if (isFinishing || isDestroyed)null else {
                val builder = XPopup.Builder(this)
                val popupInfo = builder.popupInfo
                popupInfo.isDismissOnBackPressed = false
                popupInfo.isDismissOnTouchOutside = false
                popupInfo.hasShadowBg = false
                popupInfo.isDestroyOnDismiss = true
                val popupView: BasePopupView = LoadingPopupView(
                    this,
                    R.layout.custom_center_impl_loading
                ).setTitle("")
                popupView.popupInfo = popupInfo
                popupView.show()
            }

            // With a null timeOut no timer starts, and a timer from an earlier call keeps running.
            timeOut?.let {
                // Runs in lifecycleScope, so it is cancelled on destroy and the callback never
                // fires afterwards. The callback runs before dismiss, and loading then ends.
                timeoutJob?.cancel()
                timeoutJob = lifecycleScope.launch {
                    // timeOut is in milliseconds: 3000 ends loading after three seconds.
                    delay(it)
                    outTimeCB?.invoke()
                    loadingPopup?.dismiss()
                    mIsLoading = false
                }
            }
        }else {
            // The timer is cancelled before the popup is dismissed, so a pending outTimeCB cannot
            // fire after loading has ended normally.
            timeoutJob?.cancel()
            timeoutJob = null
            loadingPopup?.dismiss()
        }
    }
}
