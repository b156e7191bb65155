/*
 * Wraps the buy-tracker SDK, which reports how the user was acquired. onUserAgreementAccepted
 * stores the agreement time and, on the main thread, initializes the tracker with product, channel
 * and header settings, then listens for buy info. Each buy-info update is saved through
 * UserHelper, emitted into a one-slot replay flow that getBuyUserInfo and waitForBuyInfo suspend
 * on, reported as statistics, and used to start the ecpm activation and IAA upload logic.
 * updateBuyTracker refreshes the info on demand and publishes progress and result through
 * LiveData. The elapsed times in the statistics are measured from the stored agreement time.
 */
package com.cs.bd.business.buyChannel

import android.app.Application
import android.util.Pair
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.tracking.DeviceInfoHelper
import app.tracking.EventBroadcaster
import com.cs.bd.business.deeplink.DeepLinkApi
import com.cs.bd.business.ecpm.AdEcpmManager
import com.cs.bd.business.ecpm.config.ActiveUserConfig
import com.cs.bd.business.ecpm.config.IAAEventConfig
import com.cs.bd.business.statistic.Art104
import com.cs.bd.business.user.UserHelper
import com.cs.bd.buytracker.ActionCallback
import com.cs.bd.buytracker.Defaults
import com.cs.bd.buytracker.InfoListener
import com.cs.bd.buytracker.LastUserInfoListener
import com.cs.bd.buytracker.TrackerRequest
import com.cs.bd.buytracker.UserTrackManager
import com.cs.bd.buytracker.data.http.model.audit.AuditInfo
import com.cs.bd.buytracker.data.http.model.vrf.Event
import com.cs.bd.buytracker.data.http.model.vrf.UserInfo
import com.cs.bd.common.app.AppConfig
import com.cs.bd.flavors.configs.ConfigBuyTracker
import com.cs.bd.framework.utils.DeviceInfoUtils
import com.cs.bd.framework.utils.LogUtils
import com.cs.bd.framework.utils.kit.MainThreadKit
import com.cs.statistic.IdManager
import java.util.Calendar
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first

object BuySdkHelper {

    private const val TAG = "BuyChannelHelper"

    private val mProductID = ConfigBuyTracker.productID()
    private val mProductKey = ConfigBuyTracker.productKey()
    private val mAccessKey = ConfigBuyTracker.accessKey()
    /**
     * A channel that is not numeric becomes -1. That value is then sent as the status code and
     * compared in isChannelPackage.
     */
    private val mChannel = AppConfig.channel.toIntOrNull() ?: -1

    /**
     * Holds 0 until onUserAgreementAccepted runs. Any elapsed time computed before then is
     * measured from the epoch.
     */
    private var timestampUserAgreementAccepted: Long = 0

    /**
     * Empty string when no buy info has been saved yet.
     */
    val buyChannel: String
        get() = UserHelper.getBuyUserInfo()?.channel ?: ""

    /**
     * -1 when no buy info has been saved yet.
     */
    val buyChannelType: Int
        get() = UserHelper.getBuyUserInfo()?.userFrom ?: -1

    /**
     * Get buy channel campaign
     */
    fun getBuyChannelCampaign(): String {
        // A placeholder campaign is hidden. For example, "undefined" or "NULL" makes this return
        // "".
        UserHelper.getBuyUserInfo()?.campaign?.let {
            if (!isUselessCampaign(it)) return it
        }
        return ""
    }

    val campaignType: Int
        get() {
            val buyChannelCampaign: String = getBuyChannelCampaign()
            // The markers are checked in order and the first match wins. A campaign containing
            // both "YYF01" and "YYF03" gives 1, and an empty or placeholder campaign gives 0.
            return if (buyChannelCampaign.contains("YYF01")) {
                1
            } else if (buyChannelCampaign.contains("YYF03")) {
                2
            } else if (buyChannelCampaign.contains("YYF06")) {
                3
            } else {
                0
            }
        }

    object Api {
        /**
         * 初始化买量
         */
        fun initBuyTracker() {
            AppConfig.application.run {

                // The request carries the product ID, package name and completion callback. The
                // channel goes in as the status code, the test-server flag as the cancelled flag,
                // and the product key with the access key as a header.
                val request = TrackerRequest.Builder(
                    mProductID,
                    packageName,
                    object : ActionCallback {
                        override fun onComplete() = runInitBuyTrackerNoOp()
                    }
                ).setStatusCode(mChannel).setCancelled(AppConfig.isMLTestServer()).setHeaders(
                    TrackerRequest.KeyValue(mProductKey, mAccessKey)
                ).build()

                LogUtils.i(TAG, "[Init] 初始化")
                LogUtils.i(TAG, "[Init] - ProductID : $mProductID")
                LogUtils.i(TAG, "[Init] - Channel   : $mChannel")
                LogUtils.i(TAG, "[Init] - TestServer: ${AppConfig.isMLTestServer()}")
                // The tracker is initialized before the listener is attached and before privacy
                // consent is signalled.
                mBuyTracker.initialize(this, request)

                with(mBuyTracker) {

                    observeBuyInfo(object : InfoListener {

                        override fun onBuyInfo(userInfo: UserInfo) {
                            LogUtils.i(TAG, "[Update] --onBuyInfo-- 买量更新: $userInfo")
                            // Saving first lets getBuyChannelCampaign and the active-campaign
                            // lookup read the new info. Only after that are the flow waiters
                            // resumed.
                            UserHelper.saveBuyUserInfo(userInfo)
                            BuySdkStore.getOrUpdateUserActiveCampaign()
                            // With a buffer and DROP_OLDEST, tryEmit does not suspend or fail. It
                            // replaces any earlier value, so later collectors get the newest info.
                            mInitStateFlow.tryEmit(userInfo)
                            uploadStatisticAfBackTest(userInfo.isOrganic)
                            uploadStatistic104CamDistribution(userInfo.isOrganic)
                            // Both ecpm starters run again on every buy-info callback, not only
                            // the first.
                            BuySdkHelper.startEcpmUserActiveLogic()
                            BuySdkHelper.startEcpmIAAEventUploadLogic()
                            DeepLinkApi.onBuyChannelUpdate(this@run, userInfo.campaign)
                        }

                        override fun onAuditInfo(auditInfo: AuditInfo?) {
                            LogUtils.i(TAG, "[Update] --onAuditInfo-- 买量更新: $auditInfo")

                        }
                    })

                    LogUtils.i(TAG, "[Init] 同意用户协议")
                    onPrivacyAgreed()

                    // Direct activation is posted to the main thread, so it runs after this
                    // initialization block finishes.
                    if (AppConfig.isActiveUserDirectly()) {
                        LogUtils.i(TAG, "[Init] 启动直接激活用户逻辑")
                        MainThreadKit.post {
                            activateUser()
                        }
                    }
                }
            }
        }

        /**
         * Nothing to do when the tracker has its first user info: the buy info reaches
         * observeBuyInfo as well.
         */
        fun runInitBuyTrackerNoOp() {
        }

        /**
         * 激活用户
         */
        fun activateUser() {
            LogUtils.i(TAG, "[Activate] 激活用户")
            // The store's call flag and active campaign are updated before the tracker is told to
            // activate. This lets the ecpm config callbacks see isUserActiveCall straight away.
            with(BuySdkStore) {
                onUserActiveCall()
                getOrUpdateUserActiveCampaign()
            }
            invokeOnMainThread {
                mBuyTracker.activateUser(true)
            }
        }

        /**
         * 请求最近的用户信息
         */
        fun fetchLastUserInfo(listener: LastUserInfoListener) {
            mBuyTracker.fetchLastUserInfo(listener)
        }

        /**
         * 更新买量信息
         */
        fun updateBuyTracker(isHotStart: Boolean) {
            LogUtils.i(TAG, "[Update] 更新买量信息: 热启动[$isHotStart]")
            // Set to true before the request and back to false in both callbacks, so observers see
            // true only while a fetch is in flight.
            mRemoteBuyChannelDataUpdateState.updateDataOnMainThread(true)
            Api.fetchLastUserInfo(object : LastUserInfoListener {
                override fun onLastUserInfoFetchFailed(status: Int, msg: String) {
                    LogUtils.e(TAG, "[Update] --onLastUserInfoFetchFailed-- 更新失败: $status - $msg")
                    val curBuyChannelCampaign = getBuyChannelCampaign()
                    mRemoteBuyChannelDataUpdateState.updateDataOnMainThread(false)
                    mRemoteBuyChannelData.updateDataOnMainThread(Pair(false, curBuyChannelCampaign))
                }

                override fun onLastUserInfoFetched(userInfo: UserInfo?) {
                    LogUtils.i(TAG, "[Update] --onLastUserInfoFetched-- 更新成功: $userInfo")
                    // Only non-organic info replaces the saved info. Null or organic info keeps
                    // the cached campaign, yet the result still reports success with that cached
                    // campaign.
                    userInfo?.let {
                        if (!UserHelper.isOrganicUser(it.userFrom)) {
                            UserHelper.saveBuyUserInfo(it)
                            uploadStatistic45(it)
                        }
                    }
                    val curBuyChannelCampaign = getBuyChannelCampaign()
                    mRemoteBuyChannelDataUpdateState.updateDataOnMainThread(false)
                    mRemoteBuyChannelData.updateDataOnMainThread(Pair(true, curBuyChannelCampaign))
                }
            })
        }

        /**
         * 上传通用事件<br></br>
         */
        fun trackEvent(event: Event) {
            LogUtils.i(TAG, "[Event] 上传事件: Event[$event]")
            // Sent as a non-delayed event, while trackDelayedEvent passes true.
            EventBroadcaster.broadcastEvent(mBuyTracker.context, event, false)
        }

        /**
         * 上传通用延时事件<br></br>
         */
        fun trackDelayedEvent(eventCode: String) {
            LogUtils.i(TAG, "[Event] 上传事件: DelayedEvent[$eventCode]")
            EventBroadcaster.broadcastEvent(
                mBuyTracker.context, Event.Builder(eventCode).build(), true
            )
        }

        val mBuyTracker: Defaults = UserTrackManager.getInstance()
    }

    /**
     * Cached info returns at once. Otherwise this suspends until the tracker emits buy info, with
     * no limit, which is why waitForBuyInfo wraps it in a timeout.
     */
    suspend fun getBuyUserInfo(): UserInfo {
        // 优先读缓存
        return UserHelper.getBuyUserInfo() ?: getBuyUserInfoFromBuySdk()
    }

    /**
     * 是否为无效的买量 Campaign
     */
    fun isUselessCampaign(value: String?): Boolean {
        // The "null" check ignores case, but "undefined" must match exactly. For example,
        // "Undefined" counts as a real campaign.
        return value.isNullOrEmpty() || value == "undefined" || value.lowercase() == "null"
    }

    /**
     * 获取买量信息
     * @param timeoutMillis 超时时间
     */
    suspend fun waitForBuyInfo(timeoutMillis: Long): UserInfo? {
        return try {
            LogUtils.i(TAG, "[Wait] 开始等待买量信息")
            // The elapsed time is in seconds since the agreement. For example, 2500 ms gives 2.5.
            val buyUserInfo = withTimeout(timeoutMillis) { getBuyUserInfo() }
            val endTime = Calendar.getInstance().timeInMillis
            val costTime = ((endTime - timestampUserAgreementAccepted) / 1000f)
            LogUtils.i(TAG, "[Wait] 买量信息获取成功: 耗时[$costTime]")
            // af_back
            uploadStatistic104AfBack(costTime, buyUserInfo.isOrganic, true)
            buyUserInfo
        } catch (e: TimeoutCancellationException) {
            // On timeout the statistic always reports 10 seconds, an organic user and result code
            // "3", whatever timeoutMillis was.
            LogUtils.e(TAG, "[Wait] 买量信息获取超时: 耗时[10.0]")
            // af_back
            uploadStatistic104AfBack(10f, true, false)
            // 记录购买请求超时
            UserHelper.setBuyUserInfoRequestTimeout()
            null
        } catch (e: Exception) {
            val endTime = Calendar.getInstance().timeInMillis
            val costTime = ((endTime - timestampUserAgreementAccepted) / 1000f)
            LogUtils.e(TAG, "[Wait] 买量信息获取异常: 耗时[$costTime] 错误[${e.message}]")
            null
        }
    }

    /**
     * 是否是自然量用户
     */
    fun isOrganic(): Boolean = UserHelper.isOrganicUser()

    private suspend fun getBuyUserInfoFromBuySdk(): UserInfo = mInitStateFlow.first()

    /**
     * Replay 1 with one extra buffer slot, dropping the oldest. A collector that starts after the
     * emission still receives the last info, so first() returns at once.
     */
    private val mInitStateFlow: MutableSharedFlow<UserInfo> =
        MutableSharedFlow<UserInfo>(1, 1, BufferOverflow.DROP_OLDEST)

    /**
     * Starts at false, meaning no refresh is running.
     */
    internal val mRemoteBuyChannelDataUpdateState = MutableLiveData(false)

    val remoteBuyChannelDataUpdateState: LiveData<Boolean> get() = mRemoteBuyChannelDataUpdateState

    /**
     * Has no initial value, so observers receive nothing until the first updateBuyTracker
     * callback.
     */
    internal val mRemoteBuyChannelData: MutableLiveData<Pair<Boolean /*是否更新成功*/, String /*当前买量信息*/>> =
        MutableLiveData()

    val remoteBuyChannelData: LiveData<Pair<Boolean, String>> get() = mRemoteBuyChannelData

    /**
     * 是否是渠道包
     */
    val isChannelPackage: Boolean
        get() {
            val forceBuyUserChannel = ConfigBuyTracker.forceBuyUserChannel()
            // True only when the parsed channel is in the forced list. An unparseable channel (-1)
            // matches only if -1 is listed.
            return forceBuyUserChannel.contains(mChannel)
        }

    /**
     * 百度用户
     * > 在不是自然量的情况下
     * > 且当前用户是百度用户
     * > 可以使用默认的 campaign 进行广告激励
     */
    fun useDefaultCampaign(): Boolean {
        return !UserHelper.isOrganicUser() && UserHelper.isBaiduUser()
    }

    fun init(app: Application) {
        BuySdkCoreProcess.init()
    }

    private fun uploadStatistic104AfBack(
        costTime: Float, isOrganic: Boolean, isSuccessToGetUserInfo: Boolean
    ) {
        // The cost is truncated to two decimals, so 3.14159 becomes 314, then 3.14. The last field
        // is 1 for an organic success, 2 for a non-organic success and 3 for a failure.
        Art104.post104(
            "af_back",
            ("${((costTime * 100).toInt() / 100f)}"),
            (if (isOrganic) "1" else "2"),
            (if (isSuccessToGetUserInfo) "1" else "2"),
            (if (isSuccessToGetUserInfo) (if (isOrganic) "1" else "2") else "3")
        )
    }

    /**
     * Camp 在线分发逻辑
     */
    private fun uploadStatistic104CamDistribution(isOrganic: Boolean) {
        Art104.post104(
            "cam_distribution",
            (if (isOrganic) "1" else "2"),
        )
    }

    /**
     * 归因产品上传数据
     */
    private fun uploadStatistic45(info: UserInfo) {
        DeviceInfoHelper.fetchOaidAndUpload(AppConfig.application, info, false)
    }

    /**
     * af_back_test
     */
    private fun uploadStatisticAfBackTest(isOrganic: Boolean) {
        val endTime = Calendar.getInstance().timeInMillis
        // Measured when the buy-info callback arrives, so this records the delay from agreement to
        // the first tracker update.
        val costTime = ((endTime - timestampUserAgreementAccepted) / 1000f)
        Art104.post104(
            "af_back_test",
            ("${((costTime * 100).toInt() / 100f)}"),
            (if (isOrganic) "1" else "2"),
            null,
            DeviceInfoUtils.getAndroidID(AppConfig.application),
            null,
            null,
            null,
            IdManager.getInstance().doGetOAID()
        )
    }

    private fun startEcpmIAAEventUploadLogic() {
        // 开启全局自定义 IAA 事件上传逻辑
        if (ConfigBuyTracker.isEnableIAAEventUpload())
            // The upload starts only when enabled in the config. Each getter reads the store live
            // on every call instead of taking a snapshot.
            AdEcpmManager.startIAAEventUpload(object : IAAEventConfig {
                override fun getCampaign() = getBuyChannelCampaign()
                override fun getUserActiveCampaign() =
                    BuySdkStore.getOrUpdateUserActiveCampaign()

                override fun getUserActiveTimestamp(): Long? = BuySdkStore.userActiveTime
                override fun isUserActivated() = BuySdkStore.isUserActivated
                override fun isUserActiveCall() = BuySdkStore.isUserActiveCall
            })
    }

    private fun startEcpmUserActiveLogic() {
        val config = object : ActiveUserConfig {
            override fun getCampaign() = this@BuySdkHelper.getBuyChannelCampaign()
            override fun isUserActivated() = BuySdkStore.isUserActivated
            override fun isUserActiveCall() = BuySdkStore.isUserActiveCall
            override fun isEnableDefaultCampaign() = useDefaultCampaign()
            override fun onStartUserActive() {
                Api.activateUser()
            }
        }
        // The ARPU way gets the organic flag and install time. The normal way gets only the
        // ad-user flag. Both call Api.activateUser through onStartUserActive.
        if (ConfigBuyTracker.isUserActiveUsingArpuWay()) {
            AdEcpmManager.startActiveUserArpu(isOrganic(), AppConfig.installTime, config)
        } else {
            AdEcpmManager.startActiveUserNormal(UserHelper.isAdUser(), config)
        }
    }

    fun onUserAgreementAccepted() {
        // The timestamp is stored before the main-thread post, so every later elapsed-time
        // statistic is measured from this moment.
        timestampUserAgreementAccepted = Calendar.getInstance().timeInMillis
        invokeOnMainThread {
            BuySdkCoreProcess.onUserAgreementAccepted()
            Api.initBuyTracker()
        }
    }
}
