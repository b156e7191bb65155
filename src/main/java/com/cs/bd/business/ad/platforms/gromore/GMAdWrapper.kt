/*
 * Base wrapper for GroMore ads that builds each subclass's log tag from its class name and virtual
 * id.
 */
package com.cs.bd.business.ad.platforms.gromore

import android.app.Activity

import com.cs.bd.business.ad.manager.sdk.loader.AdSdkPlatformAdWrapper

/**
 * 穿山甲 广告基类Wrapper
 */
abstract class GMAdWrapper(
    activity: Activity, adVirtualId: Int, adRealId: String,

    ) : AdSdkPlatformAdWrapper(activity, adVirtualId, adRealId) {

    override fun createTag(): String {
        val className = javaClass.simpleName.uppercase()
        // For example, GMRewardAdWrapper with id 7 becomes GMREWARDADWRAPPER, then REWARD, giving
        // "GroMore_REWARD_[7]".
        return "GroMore_${className.replace("GM", "").replace("ADWRAPPER", "")}_[$adVirtualId]"
    }
}
