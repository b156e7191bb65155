/*
 * Turns ad lifecycle callbacks into AdProxyStatisticEvent values and hands each one to an optional
 * uploader, together with the owning proxy and the ad's virtual id. Each upload is then logged
 * under a tag that includes that id. Most methods override IAdListener, so the dispatcher can be
 * registered as a listener. The two request methods do not override it, so the owner must call
 * them itself.
 */
package com.cs.bd.business.ad.proxy.statistic

import ad.state.AdInfoBean
import com.cs.bd.business.ad.manager.listener.IAdListener
import com.cs.bd.business.ad.proxy.core.IAdProxy
import com.cs.bd.business.ad.util.AdLog

/**
 * 将 AdProxyStatisticEvent 事件分发至 IAdProxyStatisticUploader 类型，并且做相应的日志输出
 *
 * */
class AdProxyStatisticEventDispatcher(
    private val adProxy: IAdProxy,
    private val adProxyStatisticUploader: IAdProxyStatisticUploader?,
) : IAdListener {

    private fun onEvent(adVirtualId: String, event: AdProxyStatisticEvent) {
        // With no uploader the method stops here, so nothing is uploaded and no log line is
        // written.
        adProxyStatisticUploader ?: return
        adProxyStatisticUploader.onEvent(event, adProxy, adVirtualId)
        AdLog.i(
            "$TAG[$adVirtualId]",
            "[104] upload ${event.name}"
        )
    }

    /**
     * Not part of IAdListener; the owner calls it directly to record a load request.
     */
    fun onAdLoadRequest(adVirtualId: String) {
        onEvent(adVirtualId, AdProxyStatisticEvent.LoadRequire)
    }

    override fun onAdLoadStart(adVirtualId: String) {
        onEvent(adVirtualId, AdProxyStatisticEvent.LoadStart)
    }

    override fun onAdLoadSuccess(adVirtualId: String, fromServer: Boolean) {
        if (fromServer) { //只在从服务器拉取广告成功时，才进行广告填充上报
            onEvent(adVirtualId, AdProxyStatisticEvent.LoadSuccess)
        }
    }

    override fun onAdLoadFailed(adVirtualId: String, code: Int, msg: String) {
        onEvent(adVirtualId, AdProxyStatisticEvent.LoadFailed)
    }

    /**
     * Also called directly by the owner, to record a show request.
     */
    fun onAdShowRequest(adVirtualId: String) {
        onEvent(adVirtualId, AdProxyStatisticEvent.ShowRequire)
    }

    override fun onAdShowStart(adVirtualId: String) {
        onEvent(adVirtualId, AdProxyStatisticEvent.ShowStart)
    }

    override fun onAdShowSuccess(adVirtualId: String, adObject: Any?, adInfoBean: AdInfoBean?) {
        onEvent(adVirtualId, AdProxyStatisticEvent.ShowSuccess)
    }

    override fun onAdShowFailed(adVirtualId: String, code: Int, msg: String) {
        onEvent(adVirtualId, AdProxyStatisticEvent.ShowFailed)
    }

    override fun onAdClosed(adVirtualId: String) {
        onEvent(adVirtualId, AdProxyStatisticEvent.Close)
    }

    override fun onAdClicked(adVirtualId: String) {
        onEvent(adVirtualId, AdProxyStatisticEvent.Click)
    }

    override fun onAdEarnedReward(adVirtualId: String, isRewardAd: Boolean) {
        onEvent(adVirtualId, AdProxyStatisticEvent.Reward)
    }

    companion object {
        private const val TAG = "AdModule_ProxyStatistic"
    }
}
