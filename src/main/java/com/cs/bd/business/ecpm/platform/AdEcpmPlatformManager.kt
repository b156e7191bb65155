/*
 * Gives the ecpm, in cents, of any supported ad object. It asks each registered platform in list
 * order and returns the first non-null answer, or null when no platform recognizes the object.
 */
package com.cs.bd.business.ecpm.platform

import ad.state.AdInfoBean
import java.util.Objects

object AdEcpmPlatformManager {

    private const val TAG = "AdEcpm_Manager"

    /**
     * Order matters: GroMore is asked before AnyThink. A platform returning 0f still ends the
     * search, since only null moves on.
     */
    private val sEcpmPlatform: MutableList<IEcpmPlatform> = mutableListOf(GroMoreEcpm, ATEcpm)

    fun getAdEcpm(adVirtualId: String, adObject: Any?, adInfoBean: AdInfoBean?): Float? {
        sEcpmPlatform.forEach {
            it.getAdEcpm(adVirtualId, adObject, adInfoBean)?.let { ecpm ->
                return ecpm
            }
        }

        Objects.toString(adObject)
        return null
    }

    interface IEcpmPlatform {

        /**
         * 获取广告平台的ECPM
         *
         * @param adInfoBean 广告数据
         * @param adObject 平台广告对象
         *
         * @return 有返回值说明已处理
         */
        fun getAdEcpm(adVirtualId: String, adObject: Any?, adInfoBean: AdInfoBean?): Float?
    }
}
