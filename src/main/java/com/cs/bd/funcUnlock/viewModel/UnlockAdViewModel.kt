/*
 * Shows a rewarded full-screen ad to unlock a feature and reports the outcome through
 * adResultLiveData. unlock launches a coroutine that first suspends in performLoadAd, which turns
 * the ad strategy's load callbacks into a LoadResult. Only after a successful load does it suspend
 * in performShow, which turns the show callbacks into whether a reward was earned. Every
 * LoadResult branch ends by calling onLoading with false and setting exactly one AdResult, and a
 * skipped load counts as an unlock. Both steps share the single unlockAd instance, and unlock
 * orders them so that loading finishes before showing.
 */
package com.cs.bd.funcUnlock.viewModel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.cs.bd.business.ad.AdModuleApi
import com.cs.bd.business.ad.proxy.core.IAdProxyListener
import com.cs.bd.business.ad.strategy.FullScreenAdStrategy
import com.cs.bd.common.app.AppLifecycleManager
import com.cs.bd.flavors.configs.ConfigAd
import com.cs.bd.framework.ext.mutableLiveData
import com.cs.bd.framework.ext.resumeSafe
import com.cs.bd.framework.utils.LogUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class UnlockAdViewModel(statisticEntrance: String) : ViewModel() {

    companion object {
        private const val TAG = "FuncUnlock"
        private val StaticStatisticEntrance = true
        /**
         * The default factory cannot pass constructor arguments, so this factory builds the
         * ViewModel with the given entrance string.
         */
        fun createViewModel(statisticEntrance: String): ViewModelProvider.Factory = viewModelFactory {
            // 在工厂中初始化 ViewModel，并使用传递的 statisticEntrance
            initializer {
                UnlockAdViewModel(statisticEntrance)
            }
        }
    }

    /**
     * Built once per ViewModel from the reward-function ad id in the camera ad config. Loading and
     * showing both go through this one instance.
     */
    private val unlockAd: FullScreenAdStrategy = AdModuleApi.getFullScreenAd(
        ConfigAd.adsCamera().rewardFunction.adVirtualId,
        statisticRewardAd = true,
        statisticIsFirstStart = AppLifecycleManager.isFirstColdStart,
        statisticEntrance = "2"
    )

    sealed interface LoadResult {
        /**
         * 加载成功
         */
        object LoadSuccess : LoadResult

        /**
         * 加载广告失败
         */
        object LoadFailed : LoadResult

        /**
         * 没有广告/不需要显示广告(后面的逻辑不变, 但是广告过程不存在)
         */
        object LoadSkip : LoadResult
    }

    sealed interface AdResult {
        /**
         * 解锁成功
         */
        object Unlock : AdResult

        /**
         * 加载失败, 最后无法展示广告
         */
        object LoadFail : AdResult

        /**
         * 关闭广告, 但是没有领取奖励
         */
        object CloseWithoutReward : AdResult
    }

    private val _adResultLiveData by mutableLiveData<AdResult>()
    val adResultLiveData: LiveData<AdResult>
        get() = _adResultLiveData

    private suspend fun performLoadAd(
        context: Context
    ): LoadResult {
        // Suspends until a load callback resumes the continuation. If no callback fires, the
        // coroutine stays suspended until viewModelScope is cancelled.
        return suspendCancellableCoroutine { continuation ->
            unlockAd.loadAd(
                context,
                object : IAdProxyListener {
                    override fun onAdLoadSuccess(adVirtualId: String, fromServer: Boolean) {
                        LogUtils.i(TAG, "加载广告成功")
                        continuation.resumeSafe(LoadResult.LoadSuccess)
                    }

                    override fun onAdLoadFailed(adVirtualId: String, code: Int, msg: String) {
                        // 20: 广告配置为空
                        if (code == 20) {
                            LogUtils.e(TAG, "加载广告失败, 广告配置为空, 跳过广告过程")
                            // Mapping this to LoadSkip makes unlock grant the unlock after a short
                            // delay instead of reporting a failure.
                            continuation.resumeSafe(LoadResult.LoadSkip)
                        } else {
                            LogUtils.e(TAG, "加载广告失败 code[$code] msg[$msg]")
                            continuation.resumeSafe(LoadResult.LoadFailed)
                        }
                    }
                })
        }

    }

    private suspend fun performShow(
        context: Context
    ): Boolean {
        return suspendCancellableCoroutine { continuation ->
            var isEarnReward = false
            unlockAd.showAd(context, object : IAdProxyListener {
                override fun onAdClosed(adVirtualId: String) {
                    super.onAdClosed(adVirtualId)
                    // Resumes with whether onAdEarnedReward ran before the close. For example,
                    // reward then close gives true, and close alone gives false.
                    continuation.resumeSafe(isEarnReward)
                }

                override fun onAdEarnedReward(adVirtualId: String, isRewardAd: Boolean) {
                    super.onAdEarnedReward(adVirtualId, isRewardAd)
                    isEarnReward = true
                }

                override fun onAdShowFailed(
                    adVirtualId: String,
                    code: Int,
                    msg: String
                ) {
                    super.onAdShowFailed(adVirtualId, code, msg)
                    LogUtils.e(
                        TAG,
                        "展示广告失败 code[$code] msg[$msg]"
                    )
                    // A failed show resumes with false, which unlock turns into
                    // CloseWithoutReward, not LoadFail.
                    continuation.resumeSafe(false)
                }
            })
        }
    }

    /**
     * onLoading receives true at the start and false just before the result is set, on every
     * branch. Each call launches its own independent coroutine.
     */
    fun unlock(
        context: Context,
        onLoading: ((Boolean) -> Unit)? = null
    ) {
        // viewModelScope dispatches on the main thread, so the direct value assignments below are
        // allowed. The run is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            onLoading?.invoke(true)
            when (performLoadAd(context)) {
                LoadResult.LoadFailed -> {
                    onLoading?.invoke(false)
                    _adResultLiveData.value = AdResult.LoadFail
                }

                LoadResult.LoadSkip -> {
                    // 没有广告, 可能是配置问题, 这里拟定延迟 500 毫秒显示
                    delay(500)
                    onLoading?.invoke(false)
                    _adResultLiveData.value = AdResult.Unlock
                }

                LoadResult.LoadSuccess -> {
                    // This is reached only after a successful load. It suspends until the ad
                    // closes or fails to show.
                    val isEarnReward = performShow(context)
                    onLoading?.invoke(false)
                    _adResultLiveData.value =
                        if (isEarnReward) AdResult.Unlock else AdResult.CloseWithoutReward
                }

            }
        }


    }

}
