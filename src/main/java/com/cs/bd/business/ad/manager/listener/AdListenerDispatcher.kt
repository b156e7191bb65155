/*
 * Fans each ad callback out to every listener held by an IAdListenerManager. Each override wraps
 * its call in a lambda and passes it to dispatchEvent, which runs it once per listener in list
 * order. The list is fetched from the manager on every event rather than cached.
 */
package com.cs.bd.business.ad.manager.listener

import ad.state.AdInfoBean
import android.view.View

open class AdListenerDispatcher constructor(
    private val adListenerManager: IAdListenerManager
) : IAdListener {

    /**
     * Because apply is inline, the return leaves dispatchEvent itself, so an empty list calls
     * block zero times. If one listener's callback throws, the listeners after it are not called.
     * Subclasses may override this to change how delivery happens.
     */
    open fun dispatchEvent(block: (IAdListener) -> Unit) {
        adListenerManager.adListenerList.apply {
            if (isEmpty()) return
        }.forEach { block(it) }
    }


    /**
     * Every override passes its arguments on unchanged, and none of them filters by adVirtualId.
     */
    override fun onAdClicked(adVirtualId: String) {
        dispatchEvent { it.onAdClicked(adVirtualId) }
    }

    override fun onAdClosed(adVirtualId: String) {
        dispatchEvent { it.onAdClosed(adVirtualId) }
    }

    override fun onAdDislikeClicked(adVirtualId: String, view: View?) {
        dispatchEvent { it.onAdDislikeClicked(adVirtualId, view) }
    }

    override fun onAdEarnedReward(adVirtualId: String, isRewardAd: Boolean) {
        dispatchEvent { it.onAdEarnedReward(adVirtualId, isRewardAd) }
    }

    override fun onAdLoadFailed(adVirtualId: String, code: Int, msg: String) {
        dispatchEvent { it.onAdLoadFailed(adVirtualId, code, msg) }
    }

    override fun onAdLoadStart(adVirtualId: String) {
        dispatchEvent { it.onAdLoadStart(adVirtualId) }
    }

    override fun onAdLoadSuccess(adVirtualId: String, fromServer: Boolean) {
        dispatchEvent { it.onAdLoadSuccess(adVirtualId, fromServer) }
    }

    override fun onAdShowFailed(adVirtualId: String, code: Int, msg: String) {
        dispatchEvent { it.onAdShowFailed(adVirtualId, code, msg) }
    }

    override fun onAdShowStart(adVirtualId: String) {
        dispatchEvent { it.onAdShowStart(adVirtualId) }
    }

    override fun onAdShowSuccess(adVirtualId: String, adObject: Any?, adInfoBean: AdInfoBean?) {
        dispatchEvent { it.onAdShowSuccess(adVirtualId, adObject, adInfoBean) }
    }
}
