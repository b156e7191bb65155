/*
 * Base for AnyThink ad wrappers: it builds a log tag from the subclass name and polls isAdReady
 * until the ad is ready or the retries run out. All waitForAdReady overloads end in a
 * ReadyChecker. It checks once on the calling thread, then reposts itself to the main thread at a
 * fixed interval.
 */
package com.cs.bd.business.ad.platforms.anythink

import android.app.Activity
import com.cs.bd.business.ad.manager.sdk.loader.AdSdkPlatformAdWrapper
import com.cs.bd.business.ad.util.AdHandler

/**
 * @Description: AnyThink
 */
abstract class ATAdWrapper(activity: Activity, adVirtualId: Int, adRealId: String) :
    AdSdkPlatformAdWrapper(activity, adVirtualId, adRealId) {

    override fun createTag(): String {
        val name = javaClass.simpleName.uppercase()
        // Every "AT" is stripped, not just the prefix, e.g. ATRewardAdWrapper with id 7 gives
        // "AnyThinkAd_REWARD_[7]".
        return "AnyThinkAd_${name.replace("AT", "").replace("ADWRAPPER", "")}_[$adVirtualId]"
    }

    abstract fun isAdReady(): Boolean

    fun waitForAdReady(
        timeoutMillis: Long,
        onReadyOrTimeout: () -> Unit,
    ) {
        val checkInterval = 300L
        // With timeoutMillis 1000, 1000/300 = 3, minus 1 gives 2 rechecks, so checks run at about
        // 0, 300 and 600 ms. Anything under 600 gives no rechecks.
        val checkCount = ((timeoutMillis / checkInterval).toInt() - 1).coerceAtLeast(0)
        waitForAdReady(onReadyOrTimeout, onReadyOrTimeout, checkInterval, checkCount)
    }

    fun waitForAdReady(onReadyOrTimeout: () -> Unit) {
        // With the defaults of 300 ms and 3 rechecks, there are four checks spread over about 900
        // ms, and the same callback runs on ready or timeout.
        waitForAdReady(onReadyOrTimeout, onReadyOrTimeout)
    }

    fun waitForAdReady(
        onReady: () -> Unit,
        onTimeout: () -> Unit,
        checkInterval: Long = 300,
        checkCount: Int = 3,
    ) {
        ReadyChecker(onReady, onTimeout, checkInterval, checkCount).run()
    }

    /**
     * 延迟判断广告是否可以展示的Runnable
     * @param onReady 广告可以展示
     * @param onTimeout 广告不能展示
     * @param checkInterval 延迟回调的时间间隔
     * @param checkCount 延迟回调的次数
     */
    inner class ReadyChecker(
        private val onReady: () -> Unit,
        private val onTimeout: () -> Unit,
        private val checkInterval: Long,
        private val checkCount: Int,
    ) : Runnable {
        /**
         * Starting at -1 makes the first run count 0, so checkCount n means n+1 checks in total.
         */
        private var mCount = -1
        override fun run() {
            mCount++
            val success = isAdReady()
            if (success) {
                onReady.invoke()
            } else {
                // Each repost reuses this same instance, so mCount keeps growing across checks.
                if (mCount < checkCount) {
                    // --- 等待广告可展示
                    AdHandler.postToMain(this, checkInterval)
                } else {
                    // --- 超时
                    onTimeout.invoke()
                }
            }
        }
    }
}
