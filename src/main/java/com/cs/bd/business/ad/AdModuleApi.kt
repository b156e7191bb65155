/*
 * Gives the app one entry point to the ad module. It caches feed and full-screen strategies in
 * two-level maps, keyed by virtual id and then by strategy identity. A strategy is built by a
 * caller lambda only on the first request for a key pair, then stored through the matching setter,
 * so later requests get the same instance. The two init overloads both end in
 * AdModuleInitializer.init. The other methods hand off to the event manager, the platform test
 * tools or the strategy builders. The maps are plain mutable maps with no locking, and the methods
 * that touch them are annotated @MainThread.
 */
package com.cs.bd.business.ad

import android.app.Application
import android.content.Context

import androidx.activity.ComponentActivity
import androidx.annotation.MainThread

import com.cs.bd.business.ad.common.ConstAdPlatform
import com.cs.bd.business.ad.core.AdModuleAbility
import com.cs.bd.business.ad.core.AdModuleInitializer
import com.cs.bd.business.ad.manager.listener.AdEventManager
import com.cs.bd.business.ad.manager.listener.IAdListener
import com.cs.bd.business.ad.manager.sdk.AdSdkProviderBuilder
import com.cs.bd.business.ad.platforms.anythink.ATAdPlatform
import com.cs.bd.business.ad.platforms.gromore.GMAdPlatform
import com.cs.bd.business.ad.proxy.statistic.AdProxyStatisticFeed
import com.cs.bd.business.ad.proxy.statistic.AdProxyStatisticInterstitial
import com.cs.bd.business.ad.proxy.statistic.AdProxyStatisticReward
import com.cs.bd.business.ad.strategy.ColdStartHomeAdStrategy
import com.cs.bd.business.ad.strategy.ColdStartSplashAdStrategy
import com.cs.bd.business.ad.strategy.FeedAdStrategy
import com.cs.bd.business.ad.strategy.ForegroundAdStrategy
import com.cs.bd.business.ad.strategy.FullScreenAdStrategy
import com.cs.bd.business.ad.strategy.HotStartAdStrategy
import com.cs.bd.business.ad.util.AdStatistic

/**
 * 广告模块 - 统一外部调用管理
 */
object AdModuleApi {

    /**
     * Inner-map key used when the identity is null. So getFeedAd("id1"), getFeedAd("id1", null)
     * and getFeedAd("id1", "Def") all resolve to one shared entry.
     */
    private const val DEFAULT_IDENTITY = "Def"
    /**
     * Outer key is the ad virtual id and inner key is the strategy identity, so each pair holds at
     * most one full-screen strategy.
     */
    private val sFullScreenAdMap = mutableMapOf<String, MutableMap<String, FullScreenAdStrategy>>()
    /**
     * Same two-level layout as the full-screen map, holding feed strategies.
     */
    private val sFeedAdMap = mutableMapOf<String, MutableMap<String, FeedAdStrategy>>()

    /**
     * 添加[IAdListener]全局广告事件监听
     *
     * @param adListener [IAdListener]
     */
    @MainThread
    fun addGlobalAdListener(adListener: IAdListener) {
        // Only forwards the listener; this object keeps no reference to it.
        AdEventManager.addAdListener(adListener)
    }

    /**
     * 获取 [FeedAdStrategy]
     *   +Strategy: FeedAdStrategy:xxxStrategy
     *     +adVirtualId: String:adVirtualId
     *     +adStrategyIdentity: String:adStrategyIdentity
     */

    @MainThread
    fun getFeedAd(
        adVirtualId: String,
        adStrategyIdentity: String? = null,
        buildInNotExist: () -> FeedAdStrategy
    ): FeedAdStrategy {
        // getOrPut creates the inner map for a new virtual id even when the lookup then misses. On
        // a miss, buildInNotExist runs once, and its result is stored through setFeedAd and
        // returned. Example: the first call with ("id1", null) builds and stores under
        // "id1"/"Def", and a second call returns that instance without calling the lambda.
        val adStrategy = sFeedAdMap.getOrPut(adVirtualId, ::mutableMapOf)[adStrategyIdentity ?: DEFAULT_IDENTITY]
            ?: buildInNotExist().also { setFeedAd(adVirtualId, adStrategyIdentity, it) }
        return adStrategy
    }

    /**
     * Convenience overload that supplies a default FeedAdStrategy factory, using a feed statistic
     * proxy with entrance "-1" unless one is given.
     */
    @MainThread
    fun getFeedAd(
        adVirtualId: String,
        adStrategyIdentity: String? = null,
        adAutoLoadNextAfterShown: Boolean = false,
        entrance: String = "-1"
    ): FeedAdStrategy {
        // The flags and entrance only matter when the entry is first created. If a
        // strategy is already cached, these arguments are ignored and the existing one is
        // returned.
        return getFeedAd(adVirtualId, adStrategyIdentity) {
            // The virtual id and statistic proxy are handed over as lambdas that capture this
            // call's arguments, not as ready-made values.
            FeedAdStrategy(
                adVirtualIdBuilder = { adVirtualId },
                adStatisticBuilder = { AdProxyStatisticFeed(entrance) },
                adAutoLoadNextAfterShown = adAutoLoadNextAfterShown
            )
        }
    }

    /**
     * 获取 [FullScreenAdStrategy]
     *   +Strategy: FullScreenAdStrategy:xxxStrategy
     *     +adVirtualId: String:adVirtualId
     *     +adStrategyIdentity: String:adStrategyIdentity
     */

    @MainThread
    fun getFullScreenAd(
        adVirtualId: String,
        adStrategyIdentity: String? = null,
        buildInNotExist: () -> FullScreenAdStrategy
    ): FullScreenAdStrategy {
        // Same lookup-or-build flow as the feed variant, against the full-screen map. The builder
        // runs only when the (virtual id, identity) pair has no entry, and the new strategy is
        // stored before it is returned.
        val adStrategy = sFullScreenAdMap.getOrPut(adVirtualId, ::mutableMapOf)[adStrategyIdentity ?: DEFAULT_IDENTITY]
            ?: buildInNotExist().also { setFullScreenAd(adVirtualId, adStrategyIdentity, it) }
        return adStrategy
    }

    /**
     * As with the feed overload, every flag here only shapes a newly built strategy. When the key
     * pair is already cached, they are ignored.
     */
    @MainThread
    fun getFullScreenAd(
        adVirtualId: String,
        adStrategyIdentity: String? = null,
        isTriggerMode: Boolean = false,
        isAutoPreload: Boolean = false,
        statisticRewardAd: Boolean = false,
        statisticIsFirstStart: Boolean = false,
        statisticEntrance: String = "-1",
        statisticObject: String = "",
    ): FullScreenAdStrategy {
        // statisticRewardAd picks the statistic proxy type. For example, true gives
        // AdProxyStatisticReward and false gives AdProxyStatisticInterstitial, and both receive
        // the same first-start, entrance and object values.
        return getFullScreenAd(adVirtualId, adStrategyIdentity) {
            FullScreenAdStrategy(
                adVirtualIdBuilder = { adVirtualId },
                adStatisticBuilder = {
                    if (statisticRewardAd) {
                        AdProxyStatisticReward(statisticIsFirstStart, statisticEntrance, statisticObject)
                    } else {
                        AdProxyStatisticInterstitial(statisticIsFirstStart, statisticEntrance, statisticObject)
                    }
                },
                isTriggerMode = isTriggerMode,
                isAutoPreload = isAutoPreload
            )
        }
    }


    /**
     * 初始化广告模块
     *
     * @param app Application
     * @param ability [AdModuleAbility]:(广告模块能力定制)
     * @param complianceInitializer [AdModuleInitializer.ComplianceInitializer]:(广告平台SDK 构建对象 & 广告上报器 创建对象)
     */
    @MainThread
    fun init(
        app: Application,
        ability: AdModuleAbility,
        complianceInitializer: AdModuleInitializer.ComplianceInitializer
    ) {
        // Delegates straight to AdModuleInitializer; nothing is cached in this object.
        AdModuleInitializer.init(app, ability, complianceInitializer)
    }


    /**
     * 初始化广告模块
     *
     * @param app Application
     * @param ability [AdModuleAbility]:(广告模块能力定制)
     * @param adSdkProviderBuilder () -> [AdSdkProviderBuilder]:(广告平台SDK 构建对象)
     * @param adStatisticUploader () -> [AdStatistic.IAdStatisticUploader]:(广告上报器 创建对象)
     */
    @MainThread
    fun init(
        app: Application,
        ability: AdModuleAbility,
        adSdkProviderBuilder: () -> AdSdkProviderBuilder,
        adStatisticUploader: () -> AdStatistic.IAdStatisticUploader
    ) {
        // Each getter invokes its factory lambda afresh, so the provider builder and uploader are
        // created only when AdModuleInitializer asks for them, and again on every such call.
        val complianceInitializer = object : AdModuleInitializer.ComplianceInitializer {
            override fun getAdModuleProviderBuilder(): AdSdkProviderBuilder = adSdkProviderBuilder()
            override fun getAdModuleStatisticUploader(): AdStatistic.IAdStatisticUploader = adStatisticUploader()
        }
        init(
            app,
            ability,
            complianceInitializer
        )
    }

    /**
     * 启动广告平台测试工具界面
     *
     * @param context Context
     * @param adPlatform [ConstAdPlatform]:广告平台类型
     */
    @MainThread
    fun launchTestTools(context: Context, adPlatform: ConstAdPlatform) {
        // Only GroMore and AT have test tools wired here; any other platform value does nothing.
        when (adPlatform) {
            ConstAdPlatform.GroMore -> GMAdPlatform.launchTestTools(context)
            ConstAdPlatform.AT -> ATAdPlatform.launchTestTools(context)
            else -> {}
        }
    }

    /**
     * 当用户同意隐私政策后，调用此方法
     */
    fun onUserAgreementAccepted() {
        // Carries no @MainThread annotation, unlike most methods here, and simply forwards to the
        // initializer.
        AdModuleInitializer.onUserAgreementAccept()
    }

    /**
     * 移除[IAdListener]全局广告事件监听
     *
     * @param adListener [IAdListener]
     */
    @MainThread
    fun removeGlobalAdListener(adListener: IAdListener) {
        // The removal target must be the same listener instance that was added.
        AdEventManager.removeAdListener(adListener)
    }

    @MainThread
    fun setFeedAd(
        adVirtualId: String,
        adStrategyIdentity: String? = null,
        adStrategy: FeedAdStrategy
    ) {
        // Plain assignment, so an existing strategy for the same pair is replaced and dropped from
        // the map. Later getFeedAd calls return the new one.
        sFeedAdMap.getOrPut(adVirtualId, ::mutableMapOf)[adStrategyIdentity ?: DEFAULT_IDENTITY] = adStrategy
    }

    @MainThread
    fun setFullScreenAd(
        adVirtualId: String,
        adStrategyIdentity: String? = null,
        adStrategy: FullScreenAdStrategy
    ) {
        // Replaces any cached full-screen strategy for the pair; a null identity maps to
        // DEFAULT_IDENTITY, as in the getter.
        sFullScreenAdMap.getOrPut(adVirtualId, ::mutableMapOf)[adStrategyIdentity ?: DEFAULT_IDENTITY] = adStrategy
    }

    /**
     * 启动冷启动HomePage广告预加载
     */
    @MainThread
    fun startColdStartHomeAdPreload(
        context: Context,
        isFirstStart: Boolean,
        adConfigBuilder: ColdStartHomeAdStrategy.AdStrategyConfigBuilder
    ): ColdStartHomeAdStrategy.Preloader {
        // The started Preloader is returned to the caller and not kept here, so the caller holds
        // the only handle to it.
        return ColdStartHomeAdStrategy.Preloader.Builder(
            context,
            isFirstStart,
            adConfigBuilder
        ).start()
    }

    /**
     * 启动冷启动HomePage广告展示
     */
    @MainThread
    fun startColdStartHomeAdPresent(
        activity: ComponentActivity,
        adStrategyListener: ColdStartHomeAdStrategy.AdStrategyListener? = null
    ): ColdStartHomeAdStrategy.Presenter {
        // The listener is optional and defaults to null. The started Presenter is returned, not
        // cached.
        return ColdStartHomeAdStrategy.Presenter.Builder(
            activity,
            adStrategyListener
        ).start()
    }

    /**
     * 启动冷启动Splash策略广告优化
     */
    @MainThread
    fun startColdStartSplashAdStrategy(
        context: Context,
        isFirstStart: Boolean,
        pageCreateTimestamp: Long,
        adLoadTimeout: Long,
        adStrategyListener: ColdStartSplashAdStrategy.AdStrategyListener,
        adConfigBuilder: ColdStartSplashAdStrategy.AdStrategyConfigBuilder
    ): ColdStartSplashAdStrategy {
        // Timestamps and the load timeout are passed to the builder unchanged, and the started
        // strategy is returned.
        return ColdStartSplashAdStrategy.Builder(
            context,
            isFirstStart,
            pageCreateTimestamp,
            adLoadTimeout,
            adStrategyListener,
            adConfigBuilder
        ).start()
    }

    /**
     * 启动前台广告展示(周期策略)
     */
    @MainThread
    fun startForegroundAd(
        isFirstStart: Boolean,
        configBuilder: ForegroundAdStrategy.AdStrategyConfigBuilder,
        interval: Long? = null,
        isAutoPreload: Boolean? = false
    ) {
        // Nullable interval and isAutoPreload are forwarded as given, defaulting to null and
        // false. Nothing is returned, so callers get no handle to the started strategy.
        ForegroundAdStrategy.Builder(
            isFirstStart,
            configBuilder,
            interval,
            isAutoPreload
        ).start()
    }

    /**
     * 启动热启动广告 开屏+插屏(定时策略)
     */
    @MainThread
    fun startHotStartAd(
        isFirstStart: Boolean,
        configBuilder: HotStartAdStrategy.AdStrategyConfigBuilder,
        intervalSplash: Long? = null,
        intervalInterstitial: Long? = null
    ) {
        // Splash and interstitial each take their own interval; both default to null and are
        // forwarded unchanged.
        HotStartAdStrategy.Builder(
            isFirstStart,
            configBuilder,
            intervalSplash,
            intervalInterstitial
        ).start()
    }

}
