package com.cs.bd.business.abTest.handler

import org.json.JSONException

/**
 * Implementations may keep the inherited no-op initDefault; get must cope with a null response.
 */
interface IABHandler {
    /**
     * json 转 data bean
     * @param resp ab下发的数据，可能为null 要空检查Null
     */
    @Throws(JSONException::class)
    suspend fun get(resp: String?)

    /**
     * 获取不到远程数据时初始化的 bean
     */
    suspend fun initDefault() {}
}
