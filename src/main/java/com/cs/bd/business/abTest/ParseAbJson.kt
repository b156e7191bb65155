/*
 * Turns an AB response into a typed config for one sid. Only a non-empty response with status 200
 * is parsed, and its infos block (infos_<sid> when isMultiple) goes to parseCfg as JSON text. Any
 * other response returns defaultCfg().
 */
package com.cs.bd.business.abTest

import org.json.JSONException
import org.json.JSONObject

@Throws(JSONException::class)
internal inline fun <T> parseAbJson(
    sId: Int, // 当前解析的id
    isMultiple: Boolean, // 是否批量解析
    respStr: String, // ab返回结果
    parseCfg: (String) -> T?, // 传入一个json字符串，解析，返回一个T
    defaultCfg: () -> T?, // 传入一个默认T
): T? {
    var cfg: T? = null
    if (respStr.isNotEmpty()) { // 检查 respStr 是否非空
        val jsonResponse = JSONObject(respStr)
        val status = jsonResponse.optInt("status", -1)
        if (status == 200) {
            val datas = if (!isMultiple) {
                // A present datas object lacking the key throws JSONException to the caller. A
                // missing datas yields null, which becomes defaultCfg().
                jsonResponse.optJSONObject("datas")?.getJSONObject("infos")
                } else {
                jsonResponse.optJSONObject("datas")?.getJSONObject("infos_${sId}")
            }
            datas.toString()
            cfg = parseInfos(datas, parseCfg, defaultCfg)
            return cfg
        }
    }
    return defaultCfg()
}

private inline fun <T> parseInfos(
    infos: JSONObject?, // ab针对同一广告位返回配置的json
    parseCfg: (String) -> T?,
    defaultCfg: () -> T?
): T? {
    return if (infos != null) parseCfg(infos.toString()) else defaultCfg()
}

private const val TAG = "AbParseTag"
