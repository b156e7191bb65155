/*
 * Runs one AB configuration request under a 5000 ms limit and broadcasts the outcome through a
 * shared flow that replays its latest value. waitForAbConfigs calls ABServiceManager.request
 * through initAB, reports the elapsed seconds through Art104 and then emits the response. When no
 * sids are configured, or when any exception occurs, it emits an empty string and returns null.
 * Observers added with addObserver run in the caller's scope, and each one receives the last
 * result even if it subscribes after the request finished.
 */
package com.cs.bd.business.abTest

import com.cs.bd.business.statistic.Art104
import com.cs.bd.flavors.configs.ConfigAB
import com.cs.bd.framework.utils.LogUtils
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

object ABManager {
    private const val TAG = "ABManager"

    /** Ab接口的返回结果 */
    private val mAdResultFlow = MutableSharedFlow<String>(
        replay = 1, // 重放最新的一条广告数据
        extraBufferCapacity = 1, // 额外的缓冲容量，确保即使没有订阅者也能缓存数据
        onBufferOverflow = BufferOverflow.DROP_OLDEST // 缓冲区溢出时丢弃最旧的数据
    )

    private suspend fun initAB(): String {
        LogUtils.d(TAG, "[Init] 初始化Ab")
        return ABServiceManager.request(ConfigAB.abSids)
    }

    // 上传AB接口返回的数据
    internal fun uploadStatistic104AbBack(staticObject: String) {
        Art104.post104("ab_back", staticObject)
    }

    /**
     * Each call starts a separate collector that lives until the scope is cancelled. The collector
     * first gets the replayed value and then every later emission.
     */
    fun addObserver(scope: CoroutineScope, observer: suspend (String?) -> Unit) {
        mAdResultFlow.onEach {
            observer(it)
        }.launchIn(scope)
    }


    /**
     * 等待ab接口返回结果
     *
     * @return 为空或者""时为异常情况，不为空则读取特殊字段来判断
     */
    suspend fun waitForAbConfigs(): String? {
        val startTime = System.currentTimeMillis()

        // With no sids the request is skipped, but the near-zero time is still reported and an
        // empty string is emitted, so observers always get a result.
        if (ConfigAB.abSids.isEmpty()) {
            val formattedTime = String.format(
                Locale.getDefault(),
                "%.2f",
                (System.currentTimeMillis() - startTime) / 1000f
            )
            uploadStatistic104AbBack(formattedTime)
            mAdResultFlow.tryEmit("")
            return null
        }

        return try {
            // Hitting the 5000 ms limit throws TimeoutCancellationException, which is an
            // Exception. The catch below then emits an empty string and returns null without
            // reporting a time.
            withTimeout(5000L) {
                val abRequestResult = initAB()
                // Elapsed milliseconds become seconds with two decimals: 1234 ms gives "1.23". The
                // decimal separator follows the default locale.
                val formattedTime = String.format(
                    Locale.getDefault(),
                    "%.2f",
                    (System.currentTimeMillis() - startTime) / 1000f
                )
                uploadStatistic104AbBack(formattedTime)
                mAdResultFlow.tryEmit(abRequestResult)
                abRequestResult
            }
        } catch (e: Exception) {
            mAdResultFlow.tryEmit("")
            null
        }
    }

}
