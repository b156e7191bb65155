/*
 * Tracks whether the whole process is in the foreground and classifies the current start as first
 * cold, cold or hot. init reads the stored launch count; initAfterAgreed raises it by one, stores
 * it, and registers this object with ProcessLifecycleOwner. After that, onStart and onStop forward
 * to the single listener. Going to the background sets isHotStart, so later queries in the same
 * process report a hot start.
 */
package com.cs.bd.common.app

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.cs.bd.framework.utils.LogUtils
import com.cs.bd.framework.utils.StoreUtils

/**
 * 1.监听app前后台
 * 2.记录app冷启动、热启动，启动序列
 */
object AppLifecycleManager : DefaultLifecycleObserver {
    private const val TAG = "AppLifecycleManager"
    const val KEY_APP_START_COUNT = "key_app_start_count"

    // 区分app的三种启动类型
    enum class StartType {
        first_cold,  //首次启动
        cold,        //再次常规启动（杀死进程后再启动）
        hot          //热启动
    }

    private var hotStartListener: HotStartListener? = null

    // 是否后台恢复，如果是冷启动重进此标志为false，后台唤醒为true
    private var isHotStart = false

    // app整体生命周期监听--回到前台
    private fun doOnEnterForeground(context: Context) {
        LogUtils.d(TAG, "[App生命周期检测] 返回前台")
        hotStartListener?.onEnterForeground()
    }

    // app整体生命周期监听--进入后台
    private fun doOnEnterBackground(context: Context) {
        LogUtils.d(TAG, "[App生命周期检测] 进入后台")
        // Set before notifying, so the listener already sees startType as hot.
        isHotStart = true
        hotStartListener?.onEnterBackground()
    }

    // 初始化app启动次数
    private fun initLaunchCount() {
        // A missing value reads as 0, so the first launch stores and reports 1.
        val count: Int = StoreUtils.getInt(KEY_APP_START_COUNT, 0) + 1
        _appLaunchCount = count
        LogUtils.d(TAG, "app启动次数:$count")
        StoreUtils.put(KEY_APP_START_COUNT, count)
    }

    fun setHotStart(hotStart: Boolean) {
        isHotStart = hotStart
    }

    /**
     * Only one listener is kept; each call replaces the previous one.
     */
    fun addHotStartListener(listener: HotStartListener) {
        hotStartListener = listener
    }

    // app启动累计次数
    private var _appLaunchCount = 1

    val appLaunchCount: Int
        get() = _appLaunchCount

    /**
     * Worked cases: not hot with count 1 gives first_cold; not hot with count 3 gives cold; hot
     * gives hot whatever the count.
     */
    val startType: StartType
        get() = if (!isHotStart && isFirstColdStart) StartType.first_cold
                            else if(isHotStart) StartType.hot else StartType.cold

    val isFirstColdStart: Boolean
        get() = _appLaunchCount == 1

    fun isHotStart(): Boolean {
        return isHotStart
    }

    fun init() {
        // Reads the count stored by the previous launch without raising it; a fresh install
        // defaults to 1, so isFirstColdStart is already true before agreement.
        _appLaunchCount = StoreUtils.getInt(KEY_APP_START_COUNT, 1)
    }

    fun initAfterAgreed() {
        val lifecycleOwner = ProcessLifecycleOwner.get()
        // The process-wide owner calls onStart and onStop when the app as a whole enters the
        // foreground or background, not once per activity.
        lifecycleOwner.lifecycle.addObserver(this)
        initLaunchCount()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        doOnEnterForeground(AppConfig.application)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        doOnEnterBackground(AppConfig.application)
    }
}
