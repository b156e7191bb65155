/*
 * Fragment version of the loading popup with an optional timeout. Each call to setLoadingStatus
 * first cancels the earlier timer, then shows or hides the popup. There is no back-press handling.
 * A timeout hides the popup but leaves mIsLoading set.
 */
package com.cs.bd.common.base

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.cs.bd.flavors.R
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.LoadingPopupView
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.lxj.xpopup.XPopup

open class BaseLoadingFragment : Fragment() {
    private var loadingPopup : BasePopupView? = null
    var mIsLoading = false
    private var loadingTimeoutJob: Job? = null

    open fun setLoadingStatus(loading: Boolean, timeOut: Long? = null, outTimeCB: (()->Unit)? = null){
        // Cancelling on every call, including false, means only the newest call's timeout can
        // fire.
        loadingTimeoutJob?.cancel()
        loadingTimeoutJob = null
        mIsLoading = loading
        if(mIsLoading){
            loadingPopup?.dismiss()
            // A detached or hidden fragment gets no popup, so loadingPopup stays null.
            loadingPopup = if (isDetached || isHidden)null else {
                val context = requireContext()
                val builder = XPopup.Builder(context)
                val popupInfo = builder.popupInfo
                popupInfo.isDismissOnBackPressed = false
                popupInfo.isDismissOnTouchOutside = false
                popupInfo.hasShadowBg = false
                popupInfo.isDestroyOnDismiss = true
                val popupView: BasePopupView = LoadingPopupView(
                    context,
                    R.layout.custom_center_impl_loading
                ).setTitle("")
                popupView.popupInfo = popupInfo
                popupView.show()
            }

            timeOut?.let {
                // This uses the fragment's lifecycleScope, so the timer is cancelled when the
                // fragment is destroyed. After it fires, mIsLoading stays true until
                // setLoadingStatus(false).
                loadingTimeoutJob = lifecycleScope.launch {
                    delay(it)
                    outTimeCB?.invoke()
                    loadingPopup?.dismiss()
                }
            }
        }else {
            loadingPopup?.dismiss()
        }
    }
}
