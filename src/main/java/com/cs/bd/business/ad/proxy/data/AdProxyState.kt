/*
 * Tracks how far one ad show has got, using IAdListener callbacks, and answers whether it has
 * started, is showing or has finished. The state only moves forward: start and showing can raise
 * it, and the first finish state wins. Click, dislike, reward and load start or success events
 * leave the state unchanged.
 */
package com.cs.bd.business.ad.proxy.data

import ad.state.AdInfoBean

import android.view.View

import com.cs.bd.business.ad.manager.listener.IAdListener

internal class AdProxyState : IAdListener {

    /**
     * 广告流程进行中的状态
     */
    companion object {
        /**
         * 未初始化
         */
        const val STATE_INIT = 0

        /**
         * 开始
         */
        const val STATE_START = 1

        /**
         * 广告展示中
         */
        const val STATE_SHOWING = 2

        /**
         * 广告流程已结束的状态
         */
        const val STATE_FINISH = 3

        /**
         * 广告关闭了
         */
        const val STATE_FINISH_CLOSE = 4

        /**
         * 加载失败了
         */
        const val STATE_FINISH_LOAD_FAILED = 5

        /**
         * 展示失败了
         */
        const val STATE_FINISH_SHOW_FAILED = 6
    }

    /**
     * Holds one of the companion constants, starting at STATE_INIT, and is only written by
     * updateState.
     */
    private var mState: Int = 0

    /**
     * Example: at SHOWING (2), a late onAdShowStart (1) is ignored because 1 < 2. onAdClosed then
     * sets 4, and a later onAdShowFailed (6) is dropped because 4 >= STATE_FINISH. A finish state
     * can also come straight from 0, for example a load failure gives 5.
     */
    private fun updateState(newState: Int) {
        // Rejecting values of 0 or below stops the state from ever going back to STATE_INIT.
        if (newState <= 0) return
        // Values 1 and 2 can never replace a finish state, because every finish code is above 2.
        if (newState in 1..2) {
            // 特殊处理，还可能继续往下走(开始展示 -> 展示中)，或者中途失败了(广告展示失败)
            if (newState > mState) {
                mState = newState
            }
        } else {
            // 只在流程未结束时接受结束状态
            if (mState < STATE_FINISH) {
                mState = newState
            }
        }
    }

    /**
     * True for any finish code from 3 to 6. Nothing here sets 3 itself; it is only used as the
     * lower bound.
     */
    fun isAdShowFinished(): Boolean {
        return mState >= STATE_FINISH
    }

    fun isAdShowStarted(): Boolean {
        // This also stays true after the flow ends, and after a load failure where the ad was
        // never shown, since 5 > 0.
        return mState > STATE_INIT
    }

    fun isAdShowing(): Boolean {
        // This goes false again once the ad closes or fails, even after a successful show.
        return mState == STATE_SHOWING
    }

    override fun onAdShowStart(adVirtualId: String) {
        updateState(STATE_START)
    }

    override fun onAdShowSuccess(adVirtualId: String, adObject: Any?, adInfoBean: AdInfoBean?) {
        updateState(STATE_SHOWING)
    }

    override fun onAdShowFailed(adVirtualId: String, code: Int, msg: String) {
        updateState(STATE_FINISH_SHOW_FAILED)
    }

    override fun onAdClicked(adVirtualId: String) {
        super.onAdClicked(adVirtualId)
    }

    override fun onAdClosed(adVirtualId: String) {
        updateState(STATE_FINISH_CLOSE)
    }

    override fun onAdDislikeClicked(adVirtualId: String, view: View?) {
        super.onAdDislikeClicked(adVirtualId, view)
    }

    override fun onAdEarnedReward(adVirtualId: String, isRewardAd: Boolean) {
        super.onAdEarnedReward(adVirtualId, isRewardAd)
    }

    override fun onAdLoadFailed(adVirtualId: String, code: Int, msg: String) {
        updateState(STATE_FINISH_LOAD_FAILED)
    }

    override fun onAdLoadStart(adVirtualId: String) {
        super.onAdLoadStart(adVirtualId)
    }

    override fun onAdLoadSuccess(adVirtualId: String, fromServer: Boolean) {
        super.onAdLoadSuccess(adVirtualId, fromServer)
    }
}
