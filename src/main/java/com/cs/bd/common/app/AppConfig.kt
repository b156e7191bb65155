/*
 * Holds app-wide settings: the Application given to init, the channel read once, fixed version and
 * debug flags, and values that are stored through StoreUtils on first read. init must run before
 * any other member, because the channel, install values and Android ID use mContext. Reading
 * installTime and firstInstallVersion inside init records them at startup rather than at whatever
 * later moment they are first asked for.
 */
package com.cs.bd.common.app

import android.app.Application
import app.device.DeviceInfo
import com.cs.bd.common.constant.TimeConstants
import com.cs.bd.framework.utils.StoreUtils
import com.tencent.vasdolly.helper.ChannelReaderUtil

object AppConfig {
    /**
     * Set only by init; reading it earlier throws UninitializedPropertyAccessException.
     */
    internal lateinit var mContext: Application

    fun init(context: Application) {
        mContext = context
        // 初始化时，自动读取相关数据
        this.installTime
        this.firstInstallVersion
    }

    val application: Application
        get() = mContext

    /**
     * Computed once per process on first access; an empty channel falls back to "300".
     */
    val channel: String by lazy {
        val channel = ChannelReaderUtil.getChannel(mContext)
        if (channel.isNotEmpty()) {
            channel
        } else {
            "300"
        }
    }

    val versionCode: Int
        get() = 67

    val versionName: String
        get() = "1.6.7"

    private const val KEY_FIRST_INSTALL_VC = "key_first_install_vc"

    val firstInstallVersion: Int
        get() {
            // -1 marks no stored value, so the first read stores the current versionCode and later
            // reads keep it; e.g. 67 stays 67 after an upgrade.
            var value = StoreUtils.getInt(KEY_FIRST_INSTALL_VC, -1)
            if (value == -1) {
                value = versionCode
                StoreUtils.put(KEY_FIRST_INSTALL_VC, value)
            }
            return value
        }

    private const val KEY_FIRST_START_TIME = "key_first_start_time"

    val installTime: Long
        get() {
            // Same pattern: the first read stores the current time in milliseconds, and later
            // reads return it unchanged.
            var value = StoreUtils.getLong(KEY_FIRST_START_TIME, -1L)
            if (value == -1L) {
                value = System.currentTimeMillis()
                StoreUtils.put(KEY_FIRST_START_TIME, value)
            }

            return value
        }

    /**
     * Elapsed time divided by TimeConstants.A_DAY, truncated, plus one, so any span shorter than
     * A_DAY gives 1 and a span of 1.5 A_DAY gives 2.
     */
    val installDays: Int
        get() = ((System.currentTimeMillis() - installTime) / TimeConstants.A_DAY).toInt() + 1

    private const val KEY_STATISTIC_ANDROID_ID = "key_statistic_android_id"
    val statisticAndroidId: String
        get() {
            // The in-memory cache is checked first, then the stored value; only when both are
            // empty is the Android ID fetched and stored. If DeviceInfo returns an empty ID, the
            // cache stays empty and the lookup repeats on the next read.
            if (statisticAndroidIdCache.isEmpty()) {
                val value = StoreUtils.getString(KEY_STATISTIC_ANDROID_ID, "")
                statisticAndroidIdCache = if (value.isNotEmpty()) {
                    value
                } else {
                    generateStatisticAndroidId()
                }
            }

            return statisticAndroidIdCache
        }

    fun isDebug(): Boolean = false

    fun isTestServer(): Boolean = false

    fun isMLTestServer(): Boolean = isTestServer()

    fun isLoggable(): Boolean = isDebug()

    fun isForceBuyUser(): Boolean = false

    fun isBuyUserTesting(): Boolean = isDebug() && isForceBuyUser()

    fun isActiveUserDirectly() = false

    fun isEnableStatisticAndroidId() = true

    private var statisticAndroidIdCache: String = ""

    /**
     * Stores the ID without checking it and returns it so the caller can cache it.
     */
    private fun generateStatisticAndroidId(): String {
        val androidId = DeviceInfo.getAndroidId(mContext)
        StoreUtils.put(KEY_STATISTIC_ANDROID_ID, androidId)
        return androidId
    }
}
