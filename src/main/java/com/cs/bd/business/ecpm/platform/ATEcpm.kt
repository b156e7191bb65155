/*
 * Converts the ecpm of an AnyThink ATAdInfo from dollars into cents for AdEcpmPlatformManager. Any
 * other ad object yields null, so the manager can go on to the next platform. A value that is not
 * positive falls back to 0f after an error code is passed to statisticEcpmError.
 */
package com.cs.bd.business.ecpm.platform

import ad.state.AdInfoBean
import android.icu.text.NumberFormat
import com.anythink.core.api.ATAdInfo

object ATEcpm : AdEcpmPlatformManager.IEcpmPlatform {

    private const val TAG = "AdEcpm_Manager(AT)"

    private val mNumberFormater = NumberFormat.getNumberInstance().apply { isGroupingUsed = false }

    override fun getAdEcpm(adVirtualId: String, adObject: Any?, adInfoBean: AdInfoBean?): Float? {
        // Returning null rather than 0f signals that this platform does not handle the object.
        return when (adObject) {
            is ATAdInfo -> getATAdEcpm(adVirtualId, adObject, adInfoBean)
            else -> null
        }
    }

    private fun getATAdEcpm(
        adVirtualId: String,
        atAdInfo: ATAdInfo,
        adInfoBean: AdInfoBean?
    ): Float {
        atAdInfo.networkName
        val ecpmOfUsd = atAdInfo.ecpm
        // Multiplying by 100 turns dollars into cents; for example, 1.25 becomes 125.
        val ecpmCent = (ecpmOfUsd * 100)
        mNumberFormater.format(ecpmCent)
        val ecpm = ecpmCent.toFloat()
        // Zero or negative values record code "2" and end in 0f, the same result any other failure
        // gives.
        if (ecpm > 0) {
            return ecpm
        }
        try {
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
     * @param staticObject 2:ecpm不大于0;3:ecpm解析异常
     */
    private fun statisticEcpmError(
        adVirtualId: String,
        adInfoBean: AdInfoBean?,
        staticObject: String
    ) {
    }
}
