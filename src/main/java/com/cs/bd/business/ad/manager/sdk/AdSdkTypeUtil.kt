/*
 * Decides an ad item's display format, either by comparing its adType code directly or by calling
 * a ModuleDataItem.isTypeN helper. Every check is repeated for AdInfoBean by reading the bean's
 * callback item, so both entry points give the same answer. isFullScreenAd joins five of these
 * checks into one.
 */
package com.cs.bd.business.ad.manager.sdk

import ad.module.model.ModuleDataItem
import ad.state.AdInfoBean

object AdSdkTypeUtil {


    fun isBannerAd(bean: ModuleDataItem): Boolean {
        return ModuleDataItem.isType1(bean)
    }

    fun isInterstitialAd(bean: ModuleDataItem): Boolean {
        return ModuleDataItem.isType2(bean)
    }

    fun isRewardAd(bean: ModuleDataItem): Boolean {
        return isRewardAdInternal(bean)
    }

    fun isInterstitialFullAd(bean: ModuleDataItem): Boolean {
        return isInterstitialFullAdInternal(bean)
    }

    fun isSplashAd(bean: ModuleDataItem): Boolean {
        return ModuleDataItem.isType8(bean)
    }

    fun isFullscreenVideoAd(bean: ModuleDataItem?): Boolean {
        return ModuleDataItem.isType7(bean)
    }

    fun isInfoFlowAd(bean: ModuleDataItem): Boolean {
        // An item whose adType is 6 counts as an information-flow ad. Any other code returns
        // false.
        return bean != null && 6 == bean.adType
    }

    /**
     * True when the item matches any of the five full-screen formats: splash, interstitial, full
     * interstitial, reward or fullscreen video. A null item returns false before any check runs,
     * and banner and info-flow items are not among the five checks.
     */
    fun isFullScreenAd(bean: ModuleDataItem?): Boolean {
        return bean != null && (isSplashAd(bean) || isInterstitialAd(bean) || isInterstitialFullAd(
            bean
        ) || isRewardAd(bean) || isFullscreenVideoAd(bean))
    }

    /**
     * Code 13 marks a full-screen interstitial; a null item returns false. Callers reach this only
     * through isInterstitialFullAd.
     */
    private fun isInterstitialFullAdInternal(moduleDataItemBean: ModuleDataItem?): Boolean {
        return moduleDataItemBean != null && 13 == moduleDataItemBean.adType
    }

    /**
     * Code 12 marks a reward ad. Null returns false, so isFullScreenAd can pass any bean through
     * isRewardAd.
     */
    private fun isRewardAdInternal(moduleDataItemBean: ModuleDataItem?): Boolean {
        return moduleDataItemBean != null && 12 == moduleDataItemBean.adType
    }

    /**
     * Each AdInfoBean overload only forwards the bean's callback item to the matching
     * ModuleDataItem check, so it never disagrees with that check.
     */
    fun isBannerAd(bean: AdInfoBean): Boolean {
        return isBannerAd(bean.callback)
    }

    fun isInterstitialAd(bean: AdInfoBean): Boolean {
        return isInterstitialAd(bean.callback)
    }

    fun isRewardAd(bean: AdInfoBean): Boolean {
        return isRewardAd(bean.callback)
    }

    fun isInterstitialFullAd(bean: AdInfoBean): Boolean {
        return isInterstitialFullAd(bean.callback)
    }

    fun isSplashAd(bean: AdInfoBean): Boolean {
        return isSplashAd(bean.callback)
    }

    fun isFullscreenVideoAd(bean: AdInfoBean): Boolean {
        return isFullscreenVideoAd(bean.callback)
    }

    fun isInfoFlowAd(bean: AdInfoBean): Boolean {
        return isInfoFlowAd(bean.callback)
    }

    fun isFullScreenAd(bean: AdInfoBean): Boolean {
        return isFullScreenAd(bean.callback)
    }

}
