/*
 * Forwards every ad callback to a single, replaceable delegate, or drops the call when there is
 * none. This lets a caller hand out one fixed IAdListener and change where events go later.
 */
package com.cs.bd.business.ad.manager.listener

import ad.state.AdInfoBean
import android.view.View

/**
 * The delegate is read again on each callback, so assigning null stops forwarding and assigning
 * another listener redirects every later event.
 */
open class AdListenerProxy(var delegate: IAdListener? = null) : IAdListener {

    /**
     * When delegate is null, the ?. call makes each method do nothing, which matches the
     * interface's empty defaults.
     */
    override fun onAdClicked(adVirtualId: String) {
        delegate?.onAdClicked(adVirtualId)
    }

    override fun onAdClosed(adVirtualId: String) {
        delegate?.onAdClosed(adVirtualId)
    }

    override fun onAdDislikeClicked(adVirtualId: String, view: View?) {
        delegate?.onAdDislikeClicked(adVirtualId, view)
    }

    override fun onAdEarnedReward(adVirtualId: String, isRewardAd: Boolean) {
        delegate?.onAdEarnedReward(adVirtualId, isRewardAd)
    }

    override fun onAdLoadFailed(adVirtualId: String, code: Int, msg: String) {
        delegate?.onAdLoadFailed(adVirtualId, code, msg)
    }

    override fun onAdLoadStart(adVirtualId: String) {
        delegate?.onAdLoadStart(adVirtualId)
    }

    override fun onAdLoadSuccess(adVirtualId: String, fromServer: Boolean) {
        delegate?.onAdLoadSuccess(adVirtualId, fromServer)
    }

    override fun onAdShowFailed(adVirtualId: String, code: Int, msg: String) {
        delegate?.onAdShowFailed(adVirtualId, code, msg)
    }

    override fun onAdShowStart(adVirtualId: String) {
        delegate?.onAdShowStart(adVirtualId)
    }

    override fun onAdShowSuccess(adVirtualId: String, adObject: Any?, adInfoBean: AdInfoBean?) {
        delegate?.onAdShowSuccess(adVirtualId, adObject, adInfoBean)
    }
}
