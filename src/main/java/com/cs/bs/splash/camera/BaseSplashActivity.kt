/*
 * Runs the splash screen's startup sequence. onCreate parses any deep link, subscribes to the
 * business-initialization signal, and starts the "AgreePrivacy" task if the agreement is already
 * accepted. Each signal runs startMainProgress, which reports the wake-up and the launch statistic
 * and registers the hot-start listener. It then either waits for buy info and AB configs before
 * startAdProgress, or navigates at once. Organic, non-channel installs skip ads; other installs
 * preload the home ads and run the splash ad strategy, navigating only when it finishes.
 */
package com.cs.bs.splash.camera

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.cs.bd.business.abTest.ABManager
import com.cs.bd.business.ad.AdModuleApi
import com.cs.bd.business.ad.strategy.AdStrategyConfig
import com.cs.bd.business.ad.strategy.ColdStartHomeAdStrategy
import com.cs.bd.business.ad.strategy.ColdStartSplashAdStrategy
import com.cs.bd.business.buyChannel.BuySdkHelper
import com.cs.bd.business.deeplink.DeepLinkApi
import com.cs.bd.business.deeplink.DeepLinkHelper
import com.cs.bd.business.statistic.Art104
import com.cs.bd.common.app.AppLifecycleManager
import com.cs.bd.common.app.AppUserAgreement
import com.cs.bd.common.app.HotStartListener
import com.cs.bd.common.base.BaseLoadingActivity
import com.cs.bd.flavors.configs.ConfigAd
import com.cs.bd.framework.utils.LogUtils
import com.therouter.TheRouter
import java.util.Calendar
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

@SuppressLint("CustomSplashScreen")
abstract class BaseSplashActivity<VB : ViewBinding> : BaseLoadingActivity<VB>() {

    /**
     * Upper bound for the buy-info wait in startConfigWaiting; defaults to 10 s.
     */
    open val configWaitingTimeoutMillis: Long
        get() = DEFAULT_BUY_INFO_TIMEOUT_INTERVAL

    /**
     * Load timeout handed to the splash ad strategy; defaults to 60 s.
     */
    open val adLoadTimeoutMillis: Long
        get() = DEFAULT_AD_TIMEOUT_INTERVAL

    /**
     * Subclass hook that leaves the splash. It runs after the loading-page statistic on the ad
     * path, or directly when isAdProgressEnable is false.
     */
    abstract fun onStartNavigateProgress()
    open val isAdProgressEnable: Boolean
        get() = true

    /**
     * Lazy, so the value is read once on first access and then stays fixed for this activity.
     */
    val isFirstColdStart by lazy { AppLifecycleManager.isFirstColdStart }
    val isUserAgreementAccepted
        get() = AppUserAgreement.isUserAgreementAccepted()

    /**
     * Captured when the activity is constructed; uploadStatistic104LoadingPageShow measures
     * elapsed time from here.
     */
    private val pageStartShowTime = Calendar.getInstance().timeInMillis

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 由深层链接打开时，先解析链接，主流程再上报唤醒
        intent.data?.let { DeepLinkHelper.parseDeepLink(it) }
        // 增加业务初始化完毕监听
        SplashInitialize.businessInitComplete
            .onEach {
                // 业务初始化完毕才初始化流程
                startMainProgress()
            }.launchIn(lifecycleScope)
        // 启动模块业务初始化
        if (AppUserAgreement.isUserAgreementAccepted()) {
            // When the agreement is not yet accepted, acceptUserAgreement starts this task later
            // instead.
            TheRouter.runTask("AgreePrivacy")
        }
    }

    private fun addHotStartListener() {
        // The listener is a companion singleton, so it holds no reference to this activity.
        AppLifecycleManager.addHotStartListener(hotStartListener)
    }

    /**
     * 开始ad流程
     */
    fun startAdProgress() {
        // Both branches post the loading-page statistic before navigating; only the ad branch
        // waits for the splash strategy first.
        if (BuySdkHelper.isOrganic() && !BuySdkHelper.isChannelPackage) {
            uploadStatistic104LoadingPageShow()
            onStartNavigateProgress()
        } else {
            startColdStartHomeAdProgress()
            // Home-ad preloading is only started, while navigation waits until the splash strategy
            // reports onAdProgressFinish.
            startColdStartSplashAdProgress(onAdProgressFinish = {
                uploadStatistic104LoadingPageShow()
                onStartNavigateProgress()
            })
        }
    }

    /**
     * 预加载权益广告
     */
    private fun startColdStartHomeAdProgress() {
        AdModuleApi.startColdStartHomeAdPreload(
            this,
            isFirstColdStart,
            object : ColdStartHomeAdStrategy.AdStrategyConfigBuilder {

                // Only this config carries the trailing lambda, which yields true only when this
                // is not the first cold start.
                override val configInterAdFirst: AdStrategyConfig
                    get() = AdStrategyConfig(
                        ConfigAd.adsCommon().interstitialColdStartFirst.adVirtualId, "1"
                    ) { !isFirstColdStart }
                override val configInterAdSecond: AdStrategyConfig
                    get() = AdStrategyConfig(
                        ConfigAd.adsCommon().interstitialColdStartSecond.adVirtualId, "2"
                    )
                override val configRewardAd: AdStrategyConfig
                    get() = AdStrategyConfig(
                        ConfigAd.adsCamera().rewardColdStart.adVirtualId, "1"
                    )
            })
    }

    /**
     * 启动页广告
     */
    private fun startColdStartSplashAdProgress(onAdProgressFinish: () -> Unit) {
        // The current time is passed as the strategy's start point together with
        // adLoadTimeoutMillis.
        AdModuleApi.startColdStartSplashAdStrategy(
            this, isFirstColdStart, System.currentTimeMillis(), adLoadTimeoutMillis,
            object : ColdStartSplashAdStrategy.AdStrategyListener {
                override fun onAdProgressFinish() {
                    onAdProgressFinish.invoke()
                }
            },
            object : ColdStartSplashAdStrategy.AdStrategyConfigBuilder {
                override val configSplashAdFirst: AdStrategyConfig
                    get() = AdStrategyConfig(
                        ConfigAd.adsCommon().splashColdStartFirst.adVirtualId, "1"
                    )
                override val configSplashAdSecond: AdStrategyConfig
                    get() = AdStrategyConfig(
                        ConfigAd.adsCommon().splashColdStartSecond.adVirtualId, "2"
                    )
            })
    }

    private fun startConfigWaiting(timeoutMillis: Long) {
        lifecycleScope.launch {
            // 等待buy信息
            BuySdkHelper.waitForBuyInfo(timeoutMillis)
            // 等待ab实验结果
            async { ABManager.waitForAbConfigs() }.await()
            startAdProgress()
        }
    }

    /**
     * 主流程
     */
    private fun startMainProgress() {
        // 唤醒深层链接
        DeepLinkApi.onWakeUpApplication()
        LogUtils.d(
            "InitTAG",
            "启动页获取到的app启动次数:${AppLifecycleManager.appLaunchCount}"
        )
        // The buy tracker is updated only on cold starts after the first.
        if (!isFirstColdStart) {
            BuySdkHelper.Api.updateBuyTracker(false)
        }
        // 上报启动次数
        uploadStatistic104AppStart(if (AppLifecycleManager.isFirstColdStart) "1" else "2")

        // 开启热启动监听
        addHotStartListener()
        // 启动广告流程
        if (isAdProgressEnable) {
            startConfigWaiting(configWaitingTimeoutMillis)
        } else {
            onStartNavigateProgress()
        }
    }

    /**
     * 上报启动打点 & 相关统计事件
     */
    private fun uploadStatistic104LoadingPageShow() {// 单位s
        // Elapsed seconds as a float; for example, 2,500 ms after construction gives 2.5, posted
        // as "2.5".
        val loadingTime =
            (Calendar.getInstance().timeInMillis - pageStartShowTime) / 1000.0f
        Art104.post104(
            "loading_page_show", loadingTime.toString()
        )
    }

    fun acceptUserAgreement() {
        // Returning early keeps the "AgreePrivacy" task from running a second time.
        if (isUserAgreementAccepted) {
            return
        }
        AppUserAgreement.acceptUserAgreement()
        TheRouter.runTask("AgreePrivacy")
    }

    companion object {
        private const val DEFAULT_BUY_INFO_TIMEOUT_INTERVAL = 10_000L // ms
        private const val DEFAULT_AD_TIMEOUT_INTERVAL = 60_000L // ms

        private val hotStartListener = object : HotStartListener {
            override fun onEnterBackground() {

            }

            override fun onEnterForeground() {
                // Every return to the foreground is reported as entrance "3".
                uploadStatistic104AppStart("3")
            }
        }

        private fun uploadStatistic104AppStart(entrance: String) {
            // 触点 104 - app_start
            Art104.post104("app_start", entrance = entrance)
        }
    }
}
