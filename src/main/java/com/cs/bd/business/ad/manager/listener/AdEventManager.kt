/*
 * Dispatches ad lifecycle events in two steps: first to the listener the given provider holds for
 * the ad id, then to the listeners registered on this manager through the delegated
 * AdListenerManager. Failure events drop the provider's cached wrapper only when the caller asks.
 * A close event always drops it. Dislike clicks reach only the manager's listeners.
 */
package com.cs.bd.business.ad.manager.listener

import ad.state.AdInfoBean
import android.view.View
import com.cs.bd.business.ad.manager.provider.IAdProvider

/**
 * 广告事件管理类，负责派发广告事件
 */
object AdEventManager : IAdListenerManager by AdListenerManager(false) {

    private const val AUTO_REMOVE_LISTENER = false // 广告对应生命周期走完是否释放该广告回调
    /**
     * Gates cache removal in the two failure handlers; onAdClosed removes the wrapper whatever
     * this flag says.
     */
    private const val AUTO_REMOVE_WRAPPER = true // 广告对应生命周期走完是否释放该广告实例

    /**
     * 事件广播，进行广告事件派发
     */
    object EventDispatcher {
        /**
         * Built over AdEventManager itself, so it forwards each event to whatever listeners were
         * registered through the delegated interface.
         */
        private val sAdEventDispatcher = AdListenerDispatcher(AdEventManager)

        // 广告加载开始
        fun onAdLoadStart(adProvider: IAdProvider, adVirtualId: String) {
            // The per-ad listener is optional: a null result skips it, but the broadcast below
            // still runs.
            adProvider.getAdListener(adVirtualId)?.onAdLoadStart(adVirtualId)
            sAdEventDispatcher.onAdLoadStart(adVirtualId)
        }

        fun onAdLoadSuccess(adProvider: IAdProvider, adVirtualId: String, fromService: Boolean) {
            adProvider.getAdListener(adVirtualId)?.onAdLoadSuccess(adVirtualId, fromService)
            sAdEventDispatcher.onAdLoadSuccess(adVirtualId, fromService)
        }

        fun onAdLoadFailed(adProvider: IAdProvider, adVirtualId: String, code: Int, msg: String, removeAdCached: Boolean) {
            adProvider.getAdListener(adVirtualId)?.onAdLoadFailed(adVirtualId, code, msg)
            sAdEventDispatcher.onAdLoadFailed(adVirtualId, code, msg)
            // Removal runs only after both notifications, so listeners are told before the cache
            // entry goes.
            if (AUTO_REMOVE_WRAPPER && removeAdCached) {
                adProvider.removeAdWrapper(adVirtualId)
            }
        }

        fun onAdShowStart(adProvider: IAdProvider, adVirtualId: String) {
            adProvider.getAdListener(adVirtualId)?.onAdShowStart(adVirtualId)
            sAdEventDispatcher.onAdShowStart(adVirtualId)
        }

        fun onAdShowSuccess(adProvider: IAdProvider, adVirtualId: String, adObject: Any?, adInfoBean: AdInfoBean?) {
            adProvider.getAdListener(adVirtualId)?.onAdShowSuccess(adVirtualId, adObject, adInfoBean)
            sAdEventDispatcher.onAdShowSuccess(adVirtualId, adObject, adInfoBean)
        }

        fun onAdShowFailed(adProvider: IAdProvider, adVirtualId: String, code: Int, msg: String, removeAdCached: Boolean) {
            adProvider.getAdListener(adVirtualId)?.onAdShowFailed(adVirtualId, code, msg)
            sAdEventDispatcher.onAdShowFailed(adVirtualId, code, msg)
            // Same rule as load failure: the cache is cleared only when the caller passes
            // removeAdCached and the flag is on.
            if (AUTO_REMOVE_WRAPPER && removeAdCached) {
                adProvider.removeAdWrapper(adVirtualId)
            }
        }

        fun onAdClicked(adProvider: IAdProvider, adVirtualId: String) {
            adProvider.getAdListener(adVirtualId)?.onAdClicked(adVirtualId)
            sAdEventDispatcher.onAdClicked(adVirtualId)
        }

        fun onAdEarnedReward(adProvider: IAdProvider, adVirtualId: String, isRewardAd: Boolean) {
            adProvider.getAdListener(adVirtualId)?.onAdEarnedReward(adVirtualId, isRewardAd)
            sAdEventDispatcher.onAdEarnedReward(adVirtualId, isRewardAd)
        }

        fun onAdClosed(adProvider: IAdProvider, adVirtualId: String) {
            adProvider.getAdListener(adVirtualId)?.onAdClosed(adVirtualId)
            sAdEventDispatcher.onAdClosed(adVirtualId)
            // Closing ends the ad's life, so its wrapper is removed every time, after all
            // listeners are notified.
            adProvider.removeAdWrapper(adVirtualId)
        }

        /**
         * Unlike every other event, this one does not call the provider's per-ad listener and
         * removes nothing from the cache.
         */
        fun onAdDislikeClicked(adProvider: IAdProvider, adVirtualId: String, view: View?) {
            sAdEventDispatcher.onAdDislikeClicked(adVirtualId, view)
        }
    }
}
