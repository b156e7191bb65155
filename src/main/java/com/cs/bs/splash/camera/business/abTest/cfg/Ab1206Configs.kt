/*
 * Holds three interval settings as nullable strings with declared defaults. It turns a JSON string
 * into an instance through a Moshi adapter. It falls back to one shared default instance whenever
 * parsing throws or yields null.
 */
package com.cs.bs.splash.camera.business.abTest.cfg

import com.cs.bd.framework.utils.moshi.MoshiUtils
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Ab1206Configs(
    val inter_interval: String? = "3",
    val new_inter_interval: String? = "120",
    val old_inter_interval: String? = "120"
) {

    companion object {

        /**
         * Built once; default() and every failed parse hand out this same instance.
         */
        private val mDefaultConfigs = Ab1206Configs()

        fun default(): Ab1206Configs {
            return mDefaultConfigs
        }

        fun fromJson(jsonStr: String): Ab1206Configs {
            return runCatching {
                MoshiUtils.moshiBuild
                    .adapter<Ab1206Configs>(object : MoshiUtils.TypeToken<Ab1206Configs>() {}.type)
                    .fromJson(jsonStr)
            }.onFailure {
                it.printStackTrace()
            }.getOrNull()
                ?: mDefaultConfigs
        }
    }
}
