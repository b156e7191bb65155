/*
 * Loads and shows SDK ads per virtual ad id and reports each step through
 * AdEventManager.EventDispatcher. loadAd sends a request whose listener, built by
 * createLoadAdvertDataListener, turns the returned AdInfoBean into an AdSdkWrapper, stores it with
 * setAdWrapper and clears the loading flag. showAd later fetches that wrapper and passes it to
 * AdSdkPlatformManager. State shared between the provider and its listeners is a per-id loading
 * map and a count of full-screen ads on screen. When AdSdkInitializer is not initialized, both
 * load and show dispatch success callbacks without touching the SDK.
 */
package com.cs.bd.business.ad.manager.sdk

import ad.chain.AdListenerHolder
import ad.module.model.ModuleDataItem
import adrequest.AdContextInfo
import ad.state.AdInfoBean
import android.content.Context
import android.util.Size
import android.widget.FrameLayout
import app.util.pairs.NamedValue
import ad.sdk.util.AdStatisticsUploader
import com.cs.bd.business.ad.common.ConstAdError
import com.cs.bd.business.ad.core.AdModuleDW
import com.cs.bd.business.ad.core.AdModuleProcess
import com.cs.bd.business.ad.manager.data.AdWrapper
import com.cs.bd.business.ad.manager.listener.AdEventManager
import com.cs.bd.business.ad.manager.provider.IAdProvider
import com.cs.bd.business.ad.manager.provider.IAdProviderDW
import com.cs.bd.business.ad.manager.sdk.loader.AdSdkPlatformManager
import com.cs.bd.business.ad.util.AdLog

open class AdSdkProvider(dw: IAdProviderDW) : IAdProvider, IAdProviderDW by dw {

    /**
     * Number of full-screen ads shown and not yet closed; the setter clamps at zero, so an
     * unmatched close turns 0 - 1 into 0 rather than -1.
     */
    private var mFullScreenAdShowingCount = 0
        set(value) {
            field = value.coerceAtLeast(0)
        }

    /**
     * Loading flag per virtual id; an id never stored reads as false in isAdLoading, and entries
     * are overwritten, never removed.
     */
    private val mAdLoadStateMap = LinkedHashMap<String, Boolean>()

    private fun createTag(adVirtualId: String) = "AdModule_[SDK]_Provider[${adVirtualId}]"

    private fun setAdLoading(adVirtualId: String, isLoading: Boolean) {
        mAdLoadStateMap[adVirtualId] = isLoading
    }

    /**
     * The listener captures context and adVirtualId; the click, show, reward and close callbacks
     * read adWrapper, so they rely on onAdInfoFinish having stored one first.
     */
    open fun createLoadAdvertDataListener(context: Context, adVirtualId: String): AdListenerHolder.AdEventListener {
        return object : AdListenerHolder.AdEventListener {

            private lateinit var adWrapper: AdSdkWrapper

            private val adTag = createTag(adVirtualId)

            private val adProvider = this@AdSdkProvider

            override fun onRequest(dataItemBean: ModuleDataItem?) {
                AdLog.i(adTag, "[Load] -onRequest-")
            }

            override fun onAdInfoFinish(isCacheData: Boolean, adInfoBean: AdInfoBean?) {
                // A null from create (no bean, empty pairs, unusable first pair) clears the
                // loading flag, reports AdSdkNoneAd and returns with adWrapper left unset.
                adWrapper = AdSdkWrapper.create(adVirtualId, adInfoBean) ?: let {
                    AdLog.e(adTag, "[Load] -onAdInfoFinish-: 加载失败, 广告列表为空")
                    setAdLoading(adVirtualId, false)
                    AdEventManager.EventDispatcher.onAdLoadFailed(adProvider, adVirtualId, ConstAdError.AdSdkNoneAd, "广告列表为空, 没有有效的广告", false)
                    return
                }
                AdLog.i(adTag, "[Load] -onAdInfoFinish-")
                // Storing the wrapper before dispatching success lets handlers of onAdLoadSuccess
                // find it through getAdWrapper.
                setAdWrapper(adVirtualId, adWrapper)
                setAdLoading(adVirtualId, false)
                AdEventManager.EventDispatcher.onAdLoadSuccess(adProvider, adVirtualId, true)
            }

            override fun onAdClicked(adObject: Any?) {
                AdLog.i(adTag, "[Show] -onAdClicked-")
                adWrapper.uploadClickStatistic(context)
                AdEventManager.EventDispatcher.onAdClicked(adProvider, adVirtualId)

            }

            override fun onAdShowed(adObject: Any?) {
                AdLog.i(adTag, "[Show] -onAdShowed-")
                adWrapper.markShown()
                // Counting full-screen shows makes isAllowFullScreenAdShown refuse another one
                // until onAdClosed lowers the count.
                if (adWrapper.adIsFullScreen) {
                    mFullScreenAdShowingCount += 1
                }
                AdEventManager.EventDispatcher.onAdShowSuccess(adProvider, adVirtualId, adObject, adWrapper.adInfoBean)
            }

            override fun onRewardGained(adObject: Any?) {
                AdLog.i(adTag, "[Show] -onRewardGained-")
                AdEventManager.EventDispatcher.onAdEarnedReward(adProvider, adVirtualId, adWrapper.adIsReward)
            }

            override fun onAdClosed(adObject: Any?) {
                AdLog.i(adTag, "[Show] -onAdClosed-")
                if (adWrapper.adIsFullScreen) {
                    mFullScreenAdShowingCount -= 1
                }
                AdEventManager.EventDispatcher.onAdClosed(adProvider, adVirtualId)
            }

            override fun onAdRevenueFetched(adObject: Any?) {
                AdLog.i(adTag, "[Show] -onAdRevenueFetched-")
            }

            override fun onVideoPlayStart(adObject: Any?) {
                AdLog.i(adTag, "[Show] -onVideoPlayStart-")
            }

            override fun onVideoPlayFinish(adObject: Any?) {
                AdLog.i(adTag, "[Show] -onVideoPlayFinish-")
            }

            fun onAdImageFinish(adInfoBean: AdInfoBean) {
                AdLog.i(adTag, "[Load] -onAdImageFinish-")
            }

            /**
             * No wrapper is stored and the flag is cleared, so a later loadAd for this id starts a
             * new request.
             */
            override fun onAdFail(errorCode: Int) {
                AdLog.e(adTag, "[Load] -onAdFail- $errorCode")
                setAdLoading(adVirtualId, false)
                AdEventManager.EventDispatcher.onAdLoadFailed(adProvider, adVirtualId, errorCode, "广告加载失败", true)
            }
        }
    }

    /**
     * Example: with overlay disabled and one full-screen ad open (count 1) this is false; with the
     * count at 0 it is true.
     */
    override fun isAllowFullScreenAdShown(): Boolean =
        AdModuleDW.getModuleAbility().enableFullScreenAdOverlay || mFullScreenAdShowingCount == 0

    override fun isAdLoading(adVirtualId: String): Boolean {
        return mAdLoadStateMap[adVirtualId] ?: false
    }

    /**
     * Checks run in order: not initialized, then cached wrapper, then already loading; only when
     * all pass is a request sent.
     */
    override fun loadAd(context: Context, adVirtualId: String, adLoadTimeout: Long, adCount: Int, adSize: Size?) {
        val adTag = createTag(adVirtualId)
        AdLog.i(adTag, "[Load] 尝试加载")

        if (!AdSdkInitializer.isInitialized()) {
            AdLog.e(adTag, "[Load] 跳过加载: 广告模块禁用或初始化失败")
            // The placeholder wrapper holds a plain object, so it satisfies the cache check on
            // later loads; showAd never uses it because its own initialization check returns
            // first.
            setAdWrapper(adVirtualId, AdWrapper(Any()))
            AdEventManager.EventDispatcher.run {
                onAdLoadStart(this@AdSdkProvider, adVirtualId)
                onAdLoadSuccess(this@AdSdkProvider, adVirtualId, false)
            }
            return
        }

        // A cached wrapper reports success without a preceding onAdLoadStart.
        getAdWrapper(adVirtualId, true)?.let {
            AdLog.i(adTag, "[Load] 取消加载: 广告已缓存, 执行广告状态回调")
            AdEventManager.EventDispatcher.onAdLoadSuccess(this@AdSdkProvider, adVirtualId, false)
            return
        }

        // A second load for the same id while one is pending returns without any callback.
        if (isAdLoading(adVirtualId)) {
            AdLog.i(adTag, "[Load] 跳过加载: 广告加载中")
            return
        }

        // A non-numeric id becomes -1 through toIntOrNull, e.g. "1024" gives 1024 but "abc" gives
        // -1.
        val requestInfo = AdContextInfo.Request(context, adVirtualId.toIntOrNull() ?: -1, AdSdkInitializer.getChannel(), -1, createLoadAdvertDataListener(context, adVirtualId)).apply {
            this.cacheEnabled = true
            this.autoLoad = true
            this.loader = AdSdkPlatformManager.getLoader(context, adLoadTimeout, adCount, adSize)
        }
        // The timeout is logged in seconds, e.g. 8000 ms prints as 8.0s.
        AdLog.i(adTag, "[Load] 开始加载: 尺寸[${adSize ?: "-"}] 超时[${adLoadTimeout / 1000f}s]")

        // The flag is set before the start event and the upload, so a loadAd for this id issued
        // from those callbacks is skipped by isAdLoading.
        setAdLoading(adVirtualId, true)
        AdEventManager.EventDispatcher.onAdLoadStart(this, adVirtualId)
        AdStatisticsUploader.upload(AdContextInfo(requestInfo))
    }

    override fun showAd(context: Context, adVirtualId: String, adViewContainer: FrameLayout?) {
        val adTag = createTag(adVirtualId)
        AdLog.i(adTag, "[Show] 尝试展示")

        if (!AdSdkInitializer.isInitialized()) {
            AdLog.i(adTag, "[Show] 跳过展示: 广告模块禁用或初始化失败")
            // Without initialization a whole show cycle is simulated, with reward granted, so
            // callers waiting for reward or close still continue.
            AdEventManager.EventDispatcher.run {
                onAdShowStart(this@AdSdkProvider, adVirtualId)
                onAdShowSuccess(this@AdSdkProvider, adVirtualId, null, null)
                onAdEarnedReward(this@AdSdkProvider, adVirtualId, true)
                onAdClosed(this@AdSdkProvider, adVirtualId)
            }
            return
        }

        if (AdModuleProcess.isApplicationRunningOnBackground()) {
            AdLog.e(adTag, "[Show] 展示失败: 禁止后台展示广告")
            AdEventManager.EventDispatcher.onAdShowFailed(this@AdSdkProvider, adVirtualId, ConstAdError.ShonOnBackground, "禁止在后台展示广告", false)
            return
        }

        // The safe cast treats any wrapper that is not an AdSdkWrapper, such as the placeholder,
        // as no cache.
        val adWrapper = getAdWrapper(adVirtualId, false) as? AdSdkWrapper
        if (adWrapper == null) {
            AdLog.e(adTag, "[Show] 展示失败: 没有有效的广告缓存")
            AdEventManager.EventDispatcher.onAdShowFailed(this@AdSdkProvider, adVirtualId, ConstAdError.AdSdkNoneAd, "没有有效的广告缓存", true)
            return
        }

        val adClass = adWrapper.adObject::class.java.simpleName
        val adViewClass = adViewContainer?.javaClass?.simpleName
        AdLog.i(adTag, "[Show] 开始展示: 类型[$adClass] 容器[${adViewClass ?: "-"}]")

        AdEventManager.EventDispatcher.onAdShowStart(this, adVirtualId)
        // The show statistic is uploaded only when the platform manager returns true; a false
        // result is only logged, with no onAdShowFailed dispatched here.
        if (AdSdkPlatformManager.showAd(context, this, adVirtualId, adWrapper, adWrapper.adInfoBean, adViewContainer)) {
            AdLog.i(adTag, "[Show] 展示成功")
            adWrapper.uploadShowStatistic(context)
        } else {
            AdLog.e(adTag, "[Show] 展示失败")
        }
    }

    /**
     * Pairs an AdInfoBean with the first NamedValue of its config pairs, whose value is the SDK ad
     * object; reward and full-screen kind are computed once at construction, and the private
     * constructor leaves create as the only way to build one.
     */
    class AdSdkWrapper private constructor(
            val adVirtualId: String,
            val adInfoBean: AdInfoBean,
            val adSdkAdSourceAdWrapper: NamedValue,
            val adObject: Any) : AdWrapper(adInfoBean) {

        val adIsReward = AdSdkTypeUtil.isRewardAd(adInfoBean)

        val adIsFullScreen = AdSdkTypeUtil.isFullScreenAd(adInfoBean)

        private fun createTag(adVirtualId: String) = "AdModule_[AdSdk]_Provider[${adVirtualId}]"

        fun uploadClickStatistic(context: Context) {
            AdStatisticsUploader.uploadClick(context, adInfoBean.callback, adSdkAdSourceAdWrapper)
            AdLog.i(createTag(adVirtualId), "[statistic105] upload adClick")
        }

        fun uploadShowStatistic(context: Context) {
            AdStatisticsUploader.uploadShow(context, adInfoBean.callback, adSdkAdSourceAdWrapper, 0f)
            AdLog.i(createTag(adVirtualId), "[statistic105] upload adShow")
        }

        companion object {

            /**
             * Returns null for a null bean, null or empty pairs, a first pair that is not a
             * NamedValue, or a null value; only the first pair is considered.
             */
            fun create(adVirtualId: String, adInfoBean: AdInfoBean?): AdSdkWrapper? {
                if (adInfoBean == null) {
                    return null
                }
                val pairs = adInfoBean.adConfig?.pairs
                if (pairs.isNullOrEmpty()) {
                    return null
                }
                val adSdkAdSourceAdWrapper = pairs.firstOrNull() as? NamedValue ?: return null
                val adObject = adSdkAdSourceAdWrapper.value ?: return null
                return AdSdkWrapper(adVirtualId, adInfoBean, adSdkAdSourceAdWrapper, adObject)
            }
        }
    }
}
