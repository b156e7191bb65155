/*
 * Declares the ad load, show, click, close, reward and dislike callbacks, each keyed by
 * adVirtualId, with empty default bodies.
 */
package com.cs.bd.business.ad.manager.listener

import ad.state.AdInfoBean
import android.view.View

/**
 * With these empty defaults, a forwarding class that leaves out an override does not fail to
 * compile. That event is then silently dropped instead of being passed on.
 */
interface IAdListener {

    /** 加载广告成功 */
    fun onAdLoadSuccess(adVirtualId: String, fromServer: Boolean) {}

    /** 加载广告失败 */
    fun onAdLoadFailed(adVirtualId: String, code: Int, msg: String) {}

    /** 开始加载广告 */
    fun onAdLoadStart(adVirtualId: String) {}

    /** 展示广告成功 */
    fun onAdShowSuccess(adVirtualId: String, adObject: Any?, adInfoBean: AdInfoBean?) {}

    /** 展示广告失败 */
    fun onAdShowFailed(adVirtualId: String, code: Int, msg: String) {}

    /** 开始展示广告 */
    fun onAdShowStart(adVirtualId: String) {}

    /** 广告被点击 */
    fun onAdClicked(adVirtualId: String) {}

    /** 广告被关闭 */
    fun onAdClosed(adVirtualId: String) {}

    /** 用户获得奖励 */
    fun onAdEarnedReward(adVirtualId: String, isRewardAd: Boolean) {}

    /** 广告的不感兴趣按钮被点击 */
    fun onAdDislikeClicked(adVirtualId: String, view: View?) {}
}
