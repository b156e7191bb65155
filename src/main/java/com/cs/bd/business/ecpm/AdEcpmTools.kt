/*
 * Reads the ECPM from mediation-enabled ad objects and converts it to yuan and per-impression
 * revenue. getAdEcpmCent matches five ad types and parses mediationManager.showEcpm. The other
 * three methods derive their values from it by division.
 */
package com.cs.bd.business.ecpm

import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo

object AdEcpmTools {

    private fun adEcpm(adEcpmInfo: MediationAdEcpmInfo?): Float {
        // A null info, a null ecpm or an unparsable string gives 0, and negatives are clamped. For
        // example, "-5" gives 0 and "1200.5" gives 1200.5.
        return (adEcpmInfo?.ecpm?.toFloatOrNull() ?: 0F).coerceAtLeast(0F)
    }

    /**
     * @return ecpm(分)
     */
    fun getAdEcpmCent(adObject: Any?): Float {
        when (adObject) {
            is TTNativeAd -> {
                return adEcpm(adObject.mediationManager.showEcpm)
            }

            is TTNativeExpressAd -> {
                return adEcpm(adObject.mediationManager.showEcpm)
            }

            is TTFullScreenVideoAd -> {
                return adEcpm(adObject.mediationManager.showEcpm)
            }

            is CSJSplashAd -> {
                return adEcpm(adObject.mediationManager.showEcpm)
            }

            is TTRewardVideoAd -> {
                return adEcpm(adObject.mediationManager.showEcpm)
            }
        }
        // Unmatched types, including null, return 0, the same as a missing value, so callers
        // cannot tell the two apart.
        return 0F
    }

    /**
     * @return ecpm(元)
     */
    fun getAdEcpmYuan(adObject: Any?): Float {
        // For example, 1500 cents gives 15 yuan.
        return getAdEcpmCent(adObject) / 100F
    }

    /**
     * @return 收益(分)
     */
    fun getAdRevenueCent(adObject: Any?): Float {
        // ECPM is per thousand impressions, so one show earns ECPM/1000. For example, 1500 gives
        // 1.5 cents.
        return getAdEcpmCent(adObject) / 1000F
    }

    /**
     * @return 收益(元)
     */
    fun getAdRevenueYuan(adObject: Any?): Float {
        // For example, 1500 cents becomes 15 yuan, which gives 0.015 yuan for one show.
        return getAdEcpmYuan(adObject) / 1000F
    }

}
