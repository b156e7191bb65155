/*
 * Tracks the app's activities through lifecycle callbacks to detect when the process goes to the
 * background, returns to the foreground or hot-starts, and to find the most recent live Activity.
 * onActivityStarted and onActivityStopped keep a started count plus an ordered stack of hash codes
 * with weak references. When the count drops to zero the background flag is set and the last
 * stopped activity name is recorded; the next first start clears the flag and raises the
 * foreground event. Registered listeners receive these events. Lifecycle callbacks arrive on the
 * main thread, and the fields here are plain unsynchronized collections and vars.
 */
package com.cs.bd.business.ad.core

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.cs.bd.business.ad.util.AdLog
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 *
 *
 *       广告模块所在进程的生命周期和特殊事件
 *
 *       使用场景：
 *          a.广告触发请求控制
 *          b.广告页面的生命周期回调等
 *
 */
object AdModuleProcess : Application.ActivityLifecycleCallbacks {

    private const val TAG = "AdModule_[Core]_Process"

    //存储 Activity Host启动历史，用于获取最近的Activity
    private val sActivityStack: ArrayList<Int> = ArrayList()
    /**
     * Keyed by Activity.hashCode; weak references let tracked activities be collected, and
     * getRecentlyActivity skips entries that were cleared.
     */
    private val sActivityStackMap: LinkedHashMap<Int, WeakReference<Activity>> = LinkedHashMap()

    //活动的Activity数量(用于App后台的判断)
    private var sStartedActivityCount: Int = 0

    //是否进入过首页
    private var sIsEnterHome: Boolean = false

    //最近的停止启动的Activity名称
    private var sRecentlyStopActivityName: String = ""

    //各阶段值存储
    private var sIsEnterBackground: Boolean = false
    private var sIsHotStart: Boolean = false

    //Process状态监测监听器
    private val sStateListeners: ArrayList<IAdModuleProcessStateListener> = ArrayList()

    private fun performEnterBackgroundEvent(activity: Activity) {
        AdLog.i(TAG, "[Process] [Background]")
        sStateListeners.forEach { it.onEnterBackground(activity) }
    }

    private fun performEnterForegroundEvent(activity: Activity) {
        AdLog.i(TAG, "[Process] [Foreground]")
        sStateListeners.forEach { it.onEnterForeground(activity) }
    }

    /**
     * Fires onHotStart only when isHotStartHost accepts the activity coming to the foreground; the
     * caller has already set sIsHotStart either way.
     */
    private fun performHotStartEvent(activity: Activity) {
        if (isHotStartHost(activity)) {
            AdLog.i(TAG, "[Process] [HotStart]")
            sStateListeners.forEach { it.onHotStart(activity) }
        }
    }


    private fun getActivityName(activity: Activity): String = getActivityName(activity::class.java)

    private fun getActivityName(activityClass: Class<*>): String = activityClass.name

    /**
     * Case-insensitive substring match, so a class name such as com.app.MainActivity counts as the
     * home activity.
     */
    private fun isHomeActivity(activityClassName: String): Boolean {
        val name = activityClassName.lowercase()
        return name.contains(FEATURES_ACTIVITY_HOME)
    }

    /**
     * Rejects a hot start when the foreground activity name contains splash in any case, or when
     * either it or the activity that last went to the background has the simple name AdActivity;
     * for example, com.app.SplashActivity returns false.
     */
    private fun isHotStartHost(activity: Activity): Boolean {
        val name = getActivityName(activity)
        val recentlyStopName = sRecentlyStopActivityName
        return !name.lowercase().contains(FEATURES_ACTIVITY_SPLASH) && name.substringAfterLast('.') != "AdActivity" && recentlyStopName.substringAfterLast('.') != "AdActivity"
    }

    /**
     * True only while in the background and when the activity that stopped last before
     * backgrounding was a home activity.
     */
    private fun isHomeActivityRecentlyStop(): Boolean {
        return sIsEnterBackground && isHomeActivity(sRecentlyStopActivityName)
    }

    fun init(app: Application) {
        // Registers the callbacks once; a second registration would apply every counter update
        // twice.
        if (sInitialized.compareAndSet(false, true)) {
            app.registerActivityLifecycleCallbacks(this)
        }
    }

    /**
     * Skips listeners that are already present (by equality), so each listener receives an event
     * once.
     */
    fun addProcessStateListener(listener: IAdModuleProcessStateListener) {
        if (!sStateListeners.contains(listener)) {
            sStateListeners.add(listener)
        }
    }

    fun removeProcessStateListener(listener: IAdModuleProcessStateListener) {
        sStateListeners.remove(listener)
    }

    fun getRecentlyActivity(): Activity? {
        if (sActivityStack.isEmpty()) return null
        // Walks a reversed copy so the newest started activity is checked first; finishing or
        // destroyed activities fall through to older ones, and null is returned when none qualify.
        val stackList = ArrayList<Int>().apply {
            addAll(sActivityStack)
            reverse()
        }
        for (it in stackList) {
            val activity = sActivityStackMap[it]?.get()
            if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                return activity
            }
        }
        return null
    }

    //后台活动的Activity数为 0
    fun isApplicationRunningOnBackground() = sIsEnterBackground

    //Activity生命周期的回调事件
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        //首页Activity创建时记录已进入首页
        val isHomeActivity = isHomeActivity(getActivityName(activity))
        if (isHomeActivity) {
            sIsEnterHome = true
        }

        //是否是热启动
        if (isHomeActivityRecentlyStop()) {
            // Example: home stops, the count reaches 0, then any activity created while still in
            // the background sets this flag.
            sIsHotStart = true
        }
    }

    override fun onActivityStarted(activity: Activity) {
        val hashCode = activity.hashCode()

        // 使用堆栈+LinkMap数据结构存储activity,用于后面获取栈顶Activity
        sActivityStack.add(hashCode)
        sActivityStackMap[hashCode] = WeakReference(activity)

        sStartedActivityCount++
        //当前Application从后台回到前台
        //条件：当前活动的Activity数量是1，并且已经处于后台状态
        //      （因为App启动的时候可能直接就进在这个事件里面，所以这一条件直接从前台到
        //      前台的第一次回调，即App启动）来判断前台状态
        if (sStartedActivityCount == 1 && sIsEnterBackground) {
            // Cleared before notifying, so listeners already see isApplicationRunningOnBackground
            // as false; at cold start the flag is still false, so no foreground event fires.
            sIsEnterBackground = false
            performEnterForegroundEvent(activity)
            //后台-前台状态判断完成后根据host判断热启动
            if (sIsEnterHome) {
                // Requires home to have been created earlier in this process; for example splash,
                // then main, then background, then any started activity, with the listener call
                // still filtered by isHotStartHost.
                sIsHotStart = true
                performHotStartEvent(activity)
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {

        val hashCode = activity.hashCode()
        // Removes the first matching hash code by value, not by index, so the remaining entries
        // keep their start order.
        sActivityStack.remove(hashCode)
        sActivityStackMap.remove(hashCode)
        //close current activity
        sStartedActivityCount--
        //application跑在后台了
        if (sStartedActivityCount <= 0 && !sIsEnterBackground) {
            // The !sIsEnterBackground check makes the background event fire once per transition,
            // even if the count goes below zero.
            sIsEnterBackground = true
            // Read later by isHomeActivityRecentlyStop and isHotStartHost.
            sRecentlyStopActivityName = getActivityName(activity)
            performEnterBackgroundEvent(activity)
        }

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {

    }

    /**
     * Default empty bodies let a listener override only the events it needs.
     */
    interface IAdModuleProcessStateListener {
        //热启动
        fun onHotStart(activity: Activity) {}

        //从后台进入前台
        fun onEnterForeground(activity: Activity) {}

        //进入后台
        fun onEnterBackground(activity: Activity) {}
    }

    /**
     * Lowercase fragments that are matched against lowercased class names.
     */
    private const val FEATURES_ACTIVITY_HOME = "main"
    private const val FEATURES_ACTIVITY_SPLASH = "splash"

    //进程初始化状态标志符
    private val sInitialized = AtomicBoolean(false)

}
