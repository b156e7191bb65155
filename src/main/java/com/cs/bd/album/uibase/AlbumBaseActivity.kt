/*
 * Base activity for the album screens, built around shared loading state. A back press is refused
 * while mIsLoading is set, unless a subclass allows it. Otherwise it goes to the topmost visible
 * IBackPressed fragment before the default handling runs. setLoadingStatus, its timer callback,
 * onBackPressed and onDestroy all share mIsLoading, loadingPopup and opTimer. onCreate locks
 * screens to portrait, except on Android 8.0 when the window theme is translucent or floating.
 * There it edits the activity's orientation field by reflection instead.
 */
package com.cs.bd.album.uibase

import android.annotation.SuppressLint
import com.lxj.xpopup.XPopup
import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.Window
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cs.bd.album.util.kit.MainThreadKit
import com.cs.bd.flavors.R
import com.cs.bd.framework.base.BaseActivity
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.LoadingPopupView
import java.util.Timer
import java.util.TimerTask

open class AlbumBaseActivity : BaseActivity() {

    /**
     * Built on first use and reused by every getViewModel call, so asking twice for the same type
     * returns the same activity-scoped instance.
     */
    private val viewModelProviderOfActivity by lazy {
        ViewModelProvider(this)
    }

    val mainHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Set by setLoadingStatus(true) and cleared by setLoadingStatus(false) or the timeout task;
     * onBackPressed reads it.
     */
    var mIsLoading = false
    private var loadingPopup: BasePopupView? = null
    private var opTimer: Timer? = null

    /**
     * Reports dark mode for any resources, so the resources argument is ignored.
     */
    override val detectDarkMode: (Resources) -> Boolean = { true }

    override fun isLightStatusBarTextColor() = true

    /**
     * Copies the list before walking it, so a handler that adds or removes fragments cannot
     * disturb the loop. Walks from last added to first and stops at the first visible IBackPressed
     * that returns true. With [A, B] both visible and both handling, only B is asked.
     */
    fun dispatchFragmentOnBackPressed(): Boolean {
        // 后进先出
        val fragments = ArrayList(supportFragmentManager.fragments)
        if (fragments.isNotEmpty()) {
            for (fragment in fragments.asReversed()) {
                if (fragment is IBackPressed) {
                    if (fragment.isVisible && (fragment as IBackPressed).onBackPressed()) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Subclasses return true to let back work while the loading popup is up.
     */
    open fun canBackWhenLoading() = false

    override fun onBackPressed() {
        // Loading blocks back entirely, before the fragments get a chance to consume it.
        if (mIsLoading && !canBackWhenLoading()) {
            return
        }
        if (dispatchFragmentOnBackPressed()) {
            return
        }
        super.onBackPressed()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dispatchFragmentOnBackPressed()) {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 适配安卓8.0 透明或浮动activity异常问题
     */
    @SuppressLint("WrongConstant")
    private fun fixOrientation(): Boolean {
        try {
            // Reads Activity's private mActivityInfo and changes its screenOrientation. Any
            // reflection failure is printed and yields false.
            val field = Activity::class.java.getDeclaredField("mActivityInfo")
            field.isAccessible = true
            val o = field.get(this) as ActivityInfo //这里的this同理也是在onCreate中调用的。
            o.screenOrientation = -1
            field.isAccessible = false
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    @SuppressLint("PrivateApi")
    private fun isTranslucentOrFloating(): Boolean {
        var result = false
        try {
            // Reads the internal Window styleable array and calls the hidden static
            // ActivityInfo.isTranslucentOrFloating on it. Any exception leaves the result false,
            // so the activity is treated as opaque.
            val styleableClass = Class.forName("com.android.internal.R\$styleable")
            val windowStyleable = styleableClass.getField("Window")
            val windowStyle = windowStyleable[null] as IntArray
            val a = obtainStyledAttributes(windowStyle)
            val m =
                ActivityInfo::class.java.getMethod("isTranslucentOrFloating", TypedArray::class.java)
            m.isAccessible = true
            result = m.invoke(null, a) as Boolean
            m.isAccessible = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so the orientation field is changed before the base class
        // starts using it.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            fixOrientation()
        }
        super.onCreate(savedInstanceState)
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        // The negation of the earlier condition, so portrait is forced in every case except an API
        // 26 translucent or floating window.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O || !isTranslucentOrFloating()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        val w: Window = window
        val decorView = w.decorView
        var systemUiVisibility = decorView.systemUiVisibility
    }


    fun <T : ViewModel> getViewModel(type: Class<T>): T {
        return viewModelProviderOfActivity.get(type)
    }

    /**
     * Sets the loading flag and shows a modal popup. The popup cannot be closed by back or by
     * outside touch, and it is dropped on dismiss. For example, setLoadingStatus(true, 3000, cb)
     * runs cb after 3000 ms, then dismisses the popup and clears the flag. A
     * setLoadingStatus(false) before then cancels the timer, so cb never runs.
     */
    open fun setLoadingStatus(
        loading: Boolean, timeOut: Long? = null, outTimeCB: (() -> Unit)? = null
    ) {
        mIsLoading = loading
        if (loading) {
            // Dismisses any earlier popup so repeated calls do not stack popups.
            loadingPopup?.dismiss()
            // When finishing or destroyed no popup is shown, yet mIsLoading still becomes true.
            loadingPopup = if (!isFinishing && !isDestroyed) {
                val info = XPopup.Builder(this).popupInfo.apply {
                    isDismissOnBackPressed = false
                    isDismissOnTouchOutside = false
                    hasShadowBg = false
                    isDestroyOnDismiss = true
                }
                LoadingPopupView(this, R.layout.custom_center_impl_loading).setTitle("").apply {
                    popupInfo = info
                }.show()
            } else {
                null
            }
            if (timeOut != null) {
                // Cancels the previous timer so only the latest timeout can fire.
                opTimer?.cancel()
                opTimer = Timer()
                opTimer?.schedule(object : TimerTask() {
                    // java.util.Timer runs this on its own background thread, so the UI work is
                    // passed to MainThreadKit.ensureMainThread.
                    override fun run() {
                        MainThreadKit.ensureMainThread {
                            outTimeCB?.invoke()
                            loadingPopup?.dismiss()
                            mIsLoading = false
                            opTimer = null
                        }
                    }
                }, timeOut)
            }
        } else {
            opTimer?.cancel()
            opTimer = null
            loadingPopup?.dismiss()
        }
    }

    /**
     * Cancels the timer so the timeout task does not run after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        opTimer?.cancel()
        opTimer = null
    }

}
