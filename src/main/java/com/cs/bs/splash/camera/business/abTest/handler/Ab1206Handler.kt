/*
 * Keeps the current 1206 config in a singleton and replaces it from an AB response. It turns the
 * new-user or old-user interval into a Long.
 */
package com.cs.bs.splash.camera.business.abTest.handler

import com.cs.bd.business.abTest.handler.IABHandler
import com.cs.bd.business.abTest.parseAbJson
import com.cs.bs.splash.camera.business.abTest.cfg.Ab1206Configs

import org.json.JSONObject

object Ab1206Handler : IABHandler {

    var ab1206Config: Ab1206Configs = Ab1206Configs.default()
        private set

    /**
     * Only the first element of the cfgs array is parsed. A missing or empty array, the second
     * callback, or a null result from parseAbJson all keep the current config.
     */
    override suspend fun get(resp: String?) {
        ab1206Config = parseAbJson(1206, true, resp.orEmpty(),
            { respStr ->
                JSONObject(respStr).optJSONArray("cfgs")?.let { configArr ->
                    if (configArr.length() > 0) {
                        Ab1206Configs.fromJson(configArr.get(0).toString())
                    } else {
                        ab1206Config
                    }
                } ?: ab1206Config
            },
            {
                ab1206Config
            }) ?: ab1206Config
    }

    /**
     * An unparsable or null string also falls back to 120. For example, an old_inter_interval of
     * "abc" gives 120.
     */
    fun getForegroundStayInterAdShowInterval(isNewUser: Boolean): Long {
        return if (isNewUser) {
            ab1206Config.new_inter_interval?.toLongOrNull()
        } else {
            ab1206Config.old_inter_interval?.toLongOrNull()
        } ?: 120L
    }
}
