/*
 * Forwards the callbacks it overrides to a swappable delegate, and drops a call when that delegate
 * is null. The class is open, so a subclass can override one callback for its own handling and
 * call super to keep forwarding it. No state is kept apart from the delegate reference.
 */
package com.cs.bd.business.ad.proxy.core

import ad.state.AdInfoBean

import android.view.View

open class AdProxyListenerProxy : IAdProxyListener {

    /**
     * This is read again on each callback, so reassigning it redirects later events and setting it
     * to null silences them; nothing is queued meanwhile.
     */
    var delegate: IAdProxyListener?

    constructor(delegate: IAdProxyListener? = null) {
        // The default of null makes an instance with no delegate, whose callbacks do nothing until
        // a delegate is set.
        this.delegate = delegate
    }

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

    override fun onAdProxyProgressFinish() {
        delegate?.onAdProxyProgressFinish()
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
