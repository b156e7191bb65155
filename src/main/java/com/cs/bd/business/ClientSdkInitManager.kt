/*
 * Sets up the business-layer SDKs in two phases run as TheRouter flow tasks: one after router
 * pre-initialization and one after the task named AgreePrivacy. The first phase initializes
 * statistics, the buy-channel helper, the ad module and eCPM tracking. The second tells those same
 * components that consent was given and starts consent-dependent work such as hot-start splash ads
 * and revenue attribution. Both phases cast the context to Application, so they must receive one.
 */
package com.cs.bd.business

import android.app.Application
import android.content.Context
import com.cs.bd.business.ad.AdModuleApi
import com.cs.bd.business.ad.core.AdModuleAbility
import com.cs.bd.business.ad.manager.sdk.AdSdkProviderBuilder
import com.cs.bd.business.ad.platforms.anythink.ATAdSdkPlatform
import com.cs.bd.business.ad.platforms.gromore.GMAdSdkPlatform
import com.cs.bd.business.ad.strategy.AdStrategyConfig
import com.cs.bd.business.ad.strategy.HotStartAdStrategy
import com.cs.bd.business.ad.util.AdStatistic
import com.cs.bd.business.buyChannel.BuySdkHelper
import com.cs.bd.business.buyChannel.BuySdkStore
import com.cs.bd.business.ecpm.AdEcpmManager
import com.cs.bd.business.ecpm.config.AdvRevenueConfig
import com.cs.bd.business.ecpm.config.UserKeyActionConfig
import com.cs.bd.business.ecpm.config.UserRegisterConfig
import com.cs.bd.business.statistic.Art104
import com.cs.bd.business.statistic.StatisticsManagerProxy
import com.cs.bd.business.user.UserHelper
import com.cs.bd.common.app.AppConfig
import com.cs.bd.common.app.AppLifecycleManager
import com.cs.bd.flavors.configs.ConfigAd
import com.cs.bd.flavors.configs.ConfigBuyTracker
import com.cs.bd.flavors.configs.FlavorsAdConfig
import com.cs.bd.framework.utils.LogUtils
import com.cs.statistic.StatisticsManager
import com.therouter.app.flowtask.lifecycle.FlowTask
import kotlinx.coroutines.runBlocking

/**
 * The dependsOn value makes this task run after the task named TheRouter_Before_Initialization.
 */
@FlowTask(
    taskName = "business_init",
    dependsOn = "TheRouter_Before_Initialization"
)
fun initBeforeUserAgreement(context: Context) {
    LogUtils.d("InitTAG", "initBeforeUserAgreement:内部sdk初始化")
    (context as Application).apply {
        StatisticsManagerProxy.initBeforeUserAgreement(this)
        BuySdkHelper.init(this)
        initAd(this)
        initAdEcpm(this)
    }
}

/**
 * Runs only after the AgreePrivacy task, so consent-dependent calls come after the first phase.
 */
@FlowTask(
    taskName = "business_init_agreed",
    dependsOn = "AgreePrivacy"
)
fun initAfterUserAgreement(context: Context) {
    // runBlocking makes the calling thread wait until every call inside has returned.
    runBlocking {
        LogUtils.d("InitTAG", "initAfterUserAgreement:内部sdk初始化")
        (context as Application).apply {
            StatisticsManagerProxy.initAfterUserAgreement(this)
            BuySdkHelper.onUserAgreementAccepted()
            AppConfig.isLoggable()
            initAdOnUserAgreementAccepted()
            initAdEcpmOnUserAgreementAccepted()
        }
    }
}

private fun initAd(application: Application) {
    // The ad module is always enabled here, and its debug, test-server and log flags mirror
    // AppConfig.
    AdModuleApi.init(application, AdModuleAbility(
        isEnable = true,
        isDebug = AppConfig.isDebug(),
        isTestServer = AppConfig.isTestServer(),
        isShowLog = AppConfig.isLoggable(),
        enableFullScreenAdOverlay = ConfigAd.configAdLogic().enableFullScreenAdOverlay
    ), {
        // The builder receives user id, Google ad id, channel and install time. Each ad platform
        // is added only when its flavor config is non-null, so a flavor may register zero, one or
        // both platforms.
        AdSdkProviderBuilder(
            StatisticsManager.getUserId(application),
            StatisticsManager.getGoogleAdID(application),
            AppConfig.channel,
            AppConfig.installTime
        ).apply {
            ConfigAd.configGromore()?.apply {
                addAdPlatformSource(GMAdSdkPlatform(appId, application.packageName))
            }
            ConfigAd.configTopon()?.apply {
                // When appChannelUpload is true, the platform gets a lambda that reads
                // BuySdkHelper.buyChannel each time it is invoked. When it is false, the platform
                // gets null.
                val channelUpload = if (appChannelUpload) ({ BuySdkHelper.buyChannel }) else null
                addAdPlatformSource(ATAdSdkPlatform(appId, appKey, channelUpload))
            }
        }
    }, {
        object : AdStatistic.IAdStatisticUploader {
            override fun upload104Statistic(
                optionCode: String,
                statisticObj: String?,
                entrance: String?,
                tabCategory: String?,
                position: String?,
                associatedObj: String?,
                aId: String?,
                remark: String?,
                optionResults: Int
            ) {
                // Art104 takes the result as a string, so optionResults is converted; for example,
                // 1 becomes "1".
                Art104.post104(
                    optionCode,
                    statisticObj,
                    entrance,
                    tabCategory,
                    position,
                    associatedObj,
                    aId,
                    remark,
                    optionResults.toString()
                )
            }
        }
    })
}

/**
 * 初始化Ad组件.
 */
private fun initAdOnUserAgreementAccepted() {
    AdModuleApi.onUserAgreementAccepted()
    // The first-cold-start flag and a builder are passed; the builder creates a new
    // AdStrategyConfig on each get call.
    AdModuleApi.startHotStartAd(AppLifecycleManager.isFirstColdStart, object : HotStartAdStrategy.AdStrategyConfigBuilder {
        override fun getConfigSplash(): AdStrategyConfig {
            // A money package uses code "4" for the first hot-start splash. Other packages use
            // "3". The organic-user check is passed as a lambda, not as a value read now.
            return if (ConfigAd.configAdLogic().isMoneyPackage) {
                AdStrategyConfig(
                    ConfigAd.adsCommon().splashHotStartFirst.adVirtualId,
                    "4",
                    { UserHelper.isOrganicUser }
                )
            } else {
                AdStrategyConfig(
                    ConfigAd.adsCommon().splashHotStartFirst.adVirtualId,
                    "3",
                    { UserHelper.isOrganicUser }
                )
            }
        }

        override fun getConfigSplashSecond(): AdStrategyConfig {
            // A money package gets AdStrategyConfig.INVALID for the second splash. Other packages
            // get a config with code "5".
            return if (ConfigAd.configAdLogic().isMoneyPackage) {
                AdStrategyConfig.INVALID
            } else {
                AdStrategyConfig(
                    ConfigAd.adsCommon().splashHotStartSecond.adVirtualId,
                    "5",
                    { UserHelper.isOrganicUser }
                )
            }
        }
    })
}

private fun initAdEcpm(application: Application) {
    AdEcpmManager.init(application)
}

private fun initAdEcpmOnUserAgreementAccepted() {
    //广告收益归因跟随上报配置
    AdEcpmManager.startAdvRevenueStatistic(ConfigBuyTracker.isAdvRevenueWaitForBuyInfo, object :
        AdvRevenueConfig {
        override fun getCampaign(): String? {
            return BuySdkHelper.getBuyChannelCampaign()
        }

        override fun isEnableDefaultCampaign(): Boolean {
            return BuySdkHelper.useDefaultCampaign()
        }
    })
    // 启用用户激活逻辑
    AdEcpmManager.enableUserRegisterLogic(object : UserRegisterConfig {
        override fun isNewUser(): Boolean {
            return UserHelper.isNewUser()
        }

        override fun isUserActivated(): Boolean {
            return BuySdkStore.isUserActivated
        }

        override fun isUserActiveCall(): Boolean {
            return BuySdkStore.isUserActiveCall
        }
    })
    // The key-action logic gets its own config object, which reads the same three sources as the
    // register config above.
    AdEcpmManager.enableUserKeyActionLogic(object : UserKeyActionConfig {
        override fun isNewUser(): Boolean {
            return UserHelper.isNewUser()
        }

        override fun isUserActivated(): Boolean {
            return BuySdkStore.isUserActivated
        }

        override fun isUserActiveCall(): Boolean {
            return BuySdkStore.isUserActiveCall
        }
    })
}
