/*
 * Extends IAdListener with a hook for the end of the whole ad flow. Every callback restated here
 * only calls IAdListener's default through super, so it behaves as that default does. Implementers
 * therefore need to override only the events they handle.
 */
package com.cs.bd.business.ad.proxy.core

import ad.state.AdInfoBean

import android.view.View

import com.cs.bd.business.ad.manager.listener.IAdListener

interface IAdProxyListener : IAdListener {

    /**
     * Overrides like this add no behaviour of their own; putting logic here changes the default
     * for every implementer that does not override the method.
     */
    override fun onAdClicked(adVirtualId: String) {
        super.onAdClicked(adVirtualId)
    }

    override fun onAdClosed(adVirtualId: String) {
        super.onAdClosed(adVirtualId)
    }

    override fun onAdDislikeClicked(adVirtualId: String, view: View?) {
        super.onAdDislikeClicked(adVirtualId, view)
    }

    override fun onAdEarnedReward(adVirtualId: String, isRewardAd: Boolean) {
        super.onAdEarnedReward(adVirtualId, isRewardAd)
    }

    override fun onAdLoadFailed(adVirtualId: String, code: Int, msg: String) {
        super.onAdLoadFailed(adVirtualId, code, msg)
    }

    override fun onAdLoadStart(adVirtualId: String) {
        super.onAdLoadStart(adVirtualId)
    }

    override fun onAdLoadSuccess(adVirtualId: String, fromServer: Boolean) {
        super.onAdLoadSuccess(adVirtualId, fromServer)
    }

    /**
     * 整个广告流程完成
     */
    fun onAdProxyProgressFinish() {}

    override fun onAdShowFailed(adVirtualId: String, code: Int, msg: String) {
        super.onAdShowFailed(adVirtualId, code, msg)
    }

    override fun onAdShowStart(adVirtualId: String) {
        super.onAdShowStart(adVirtualId)
    }

    override fun onAdShowSuccess(adVirtualId: String, adObject: Any?, adInfoBean: AdInfoBean?) {
        super.onAdShowSuccess(adVirtualId, adObject, adInfoBean)
    }
}
