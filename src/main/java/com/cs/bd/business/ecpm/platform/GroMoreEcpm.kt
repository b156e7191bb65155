/*
 * Reads the show ecpm of five CSJ ad types through their mediation manager, for
 * AdEcpmPlatformManager. Any other object returns null, so the next platform is tried. For a
 * recognized ad the result is always a Float: the parsed ecpm when it is positive, otherwise 0f
 * after an error code goes to statisticEcpmError. Unlike ATEcpm, the value is used as given, with
 * no scaling to cents.
 */
package com.cs.bd.business.ecpm.platform

import ad.state.AdInfoBean
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo

object GroMoreEcpm : AdEcpmPlatformManager.IEcpmPlatform {

    private const val TAG = "AdEcpm_Manager(GM)"

    override fun getAdEcpm(adVirtualId: String, adObject: Any?, adInfoBean: AdInfoBean?): Float? {
        // Each recognized type exposes its own mediationManager. The else branch returns null
        // straight out of getAdEcpm instead of producing a manager.
        val manager = when (adObject) {
            is TTNativeAd -> adObject.mediationManager
            is TTNativeExpressAd -> adObject.mediationManager
            is TTFullScreenVideoAd -> adObject.mediationManager
            is CSJSplashAd -> adObject.mediationManager
            is TTRewardVideoAd -> adObject.mediationManager
            else -> return null
        }
        return getGMAdEcpm(adVirtualId, manager.showEcpm, adInfoBean)
    }

    /**
     * gm平台获取ecpm
     */
    private fun getGMAdEcpm(
        adVirtualId: String,
        ecpmInfo: MediationAdEcpmInfo?,
        adInfoBean: AdInfoBean?
    ): Float {
        // Missing ecpm info records code "1" and yields 0f.
        if (ecpmInfo == null) {
            statisticEcpmError(adVirtualId, adInfoBean, "1")
            return 0f
        }
        if (ecpmInfo.sdkName.isNullOrEmpty()) {
            ecpmInfo.customSdkName
        }
        val ecpmCent = ecpmInfo.ecpm
        // The try covers parsing. "150.5" returns 150.5. "0" or "-5" parses but records code "2".
        // A non-numeric string throws and records code "3"; both cases end in 0f.
        try {
            val ecpmV = ecpmCent.toFloat()
            if (ecpmV > 0) {
                return ecpmV
            }
            statisticEcpmError(adVirtualId, adInfoBean, "2")
        } catch (e: Exception) {
            e.message
            statisticEcpmError(adVirtualId, adInfoBean, "3")
        }
        return 0f
    }

    /**
     * 统计ecpm获取出错
     *
     * @param staticObject 1:ecpm信息为空;2:ecpm不大于0;3:ecpm解析异常
     */
    private fun statisticEcpmError(
        adVirtualId: String,
        adInfoBean: AdInfoBean?,
        staticObject: String
    ) {
    }
}
