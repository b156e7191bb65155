/*
 * Builds an AbTestRequest from the sids, purchase channel, user source, SIM country, version code,
 * install days and upgrade status, and turns its callback into a suspending call. request suspends
 * until onError or onResponse resumes it. It yields the raw response text, or an empty string when
 * the callback reports an error or an AbRequestException is caught. getService checks the
 * assembled parameters and throws IllegalArgumentException when a required one is null or not
 * positive. The response is passed on unparsed; ParseAbJson reads it later.
 */
package com.cs.bd.business.abTest

import errors.AbRequestException
import commerce.abtest.AbTestRequest
import android.app.Application
import android.text.TextUtils
import com.cs.bd.business.buyChannel.BuySdkHelper
import com.cs.bd.business.user.UserHelper
import com.cs.bd.common.app.AppConfig
import com.cs.bd.framework.utils.DeviceInfoUtils
import com.cs.bd.framework.utils.LogUtils
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import util.crypto.HttpLog
import org.json.JSONException
import org.json.JSONObject

/**
 * 统计调用AB服务器，获取AB值服务工具类
 *
 */
object ABServiceManager {

    private const val TAG = "ABManager_Service"

    private fun getService(sids: IntArray, buyChannel: String, userFrom: Int): AbTestRequest {
        val config = AppConfig
        val context: Application = config.application
        HttpLog.debugEnabled = config.isLoggable()
        val requestParams = AbTestRequest.RequestParams()
        val sb = StringBuilder()
        for (i in sids.indices) {
            sb.append(sids[i]).append(",") //SID
        }
        val sid = sb.toString()
        // Sids are joined with commas and the trailing comma is dropped, so [1539, 12] gives
        // "1539,12". An empty array makes substring(0, -1) throw, so callers must pass at least
        // one sid; ABManager checks this before calling.
        requestParams.url = sid.substring(0, sid.length - 1) //获取SID
        requestParams.path = 993
        requestParams.method = 5145
        requestParams.retryCount = config.versionCode //上报统计的客户端版本号
        requestParams.signature = DeviceInfoUtils.getSimCountryISO(context) //设置本地国家
        // Whitespace and control characters are trimmed from the ends of the channel. An empty
        // channel is sent as "".
        requestParams.host = if (!TextUtils.isEmpty(buyChannel)) buyChannel.trim { it <= ' ' } else "" //购买渠道
        requestParams.emptyDefault = "$userFrom" // 用户来源
        // getEntrance only returns TEST or MAIN_PACKAGE, so scheme ends up as 999 on the test
        // server and 2 otherwise.
        when (getEntrance()) {
            AbTestRequest.RequestParams.SourceType.DEBUG_PACKAGE -> requestParams.scheme = 1
            AbTestRequest.RequestParams.SourceType.MAIN_PACKAGE -> requestParams.scheme = 2
            AbTestRequest.RequestParams.SourceType.TEST -> requestParams.scheme = 999
        }
        requestParams.timeout = getCDay()//安装天数
        requestParams.cacheTime = isUpdateUser()
        DeviceInfoUtils.getAndroidID(context)

        requestParams.signed = true

        if (requestParams.url == null || requestParams.signature == null) {
            throw IllegalArgumentException("sid || local cannot be null")
        }
        // The checks run after every field is set. For example, installDays of 0 makes timeout 0,
        // and the call fails with IllegalArgumentException before any request is sent.
        if (requestParams.retryCount <= 0 || requestParams.scheme <= 0 || requestParams.timeout <= 0) {
            throw IllegalArgumentException("cversion || entrance || cdays must bigger than 0")
        }
        if (requestParams.path <= 0 || requestParams.method <= 0) {
            throw IllegalArgumentException("cid or cid2 isn's defined")
        }
        // The context is attached only after validation passes.
        requestParams.context = context
        return AbTestRequest(requestParams)
    }

    /**
     * Sent as cacheTime: 1 marks an upgraded user, 2 any other user.
     */
    private fun isUpdateUser(): Int =
        if (UserHelper.isUpgradeUser) 1 else 2

    private fun getEntrance(): AbTestRequest.RequestParams.SourceType {
        return if (AppConfig.isTestServer()) {
            AbTestRequest.RequestParams.SourceType.TEST
        } else {
            AbTestRequest.RequestParams.SourceType.MAIN_PACKAGE
        }
    }

    private fun getCDay(): Int = AppConfig.installDays

    /**
     * Takes the channel and the user source from BuySdkHelper.
     */
    suspend fun request(sids: IntArray): String = request(sids, BuySdkHelper.buyChannel, BuySdkHelper.buyChannelType)

    /**
     * Callback errors and a caught AbRequestException both resume with "", so the caller cannot
     * tell a failure from an empty response except by checking for "".
     */
    suspend fun request(sids: IntArray, buyChannel: String, userFrom: Int): String = suspendCancellableCoroutine { cs ->
        try {
            getService(sids, buyChannel, userFrom).request(object : AbTestRequest.Callback {
                override fun onError(errorMsg: String, errorCode: Int) {
                    LogUtils.e(TAG, "[AB] 获取失败: $errorCode | $errorMsg")
                    cs.resume("")
                    post104AbFail(sids, errorCode)
                }

                override fun onResponse(response: String) {
                    LogUtils.i(TAG, "[AB] 获取成功: $response")
                    // The caller gets the raw text as soon as it arrives. The JSON parse
                    // afterwards only logs malformed responses and never changes the returned
                    // value.
                    cs.resume(response)

                    try {
                        val json = JSONObject(response)
                        val status = json.optInt("status", -1)
                    } catch (e: JSONException) {
                        LogUtils.e(TAG, "[AB] 解析异常: ${e.message}")
                    }
                }
            })
        } catch (e: AbRequestException) {
            LogUtils.e(TAG, "[AB] 获取异常: ${e.message}")
            cs.resume("")
        }
    }

    private fun post104AbFail(sids: IntArray, errorCode: Int) {
        sids.forEach {
        }
    }

    /**
     * With one sid the block is read from datas.infos. With several sids, each sid's block sits
     * under datas.infos_<sid> (for example infos_1539) and is only logged.
     */
    private fun post104AbReqSuccess(sids: IntArray, status: Int, opResult: String, json: JSONObject) {
        if (sids.size == 1) {
            val sid = sids[0]
            val datas = json.optJSONObject("datas")
            val infos = datas?.optJSONObject("infos")
            postAbRetention(sid, infos)
        } else {
            // 多个sid时仅记录日志
            for (i in sids.indices) {
                val sid = sids[i]
                val datas = json.optJSONObject("datas")
                LogUtils.e(TAG, "[AB] 获取datas: $datas")
                val infos = datas?.optJSONObject("infos_$sid")
                LogUtils.e(TAG, "[AB] 获取infos: $infos")
            }
        }
    }

    private fun postAbRetention(sid: Int, infos: JSONObject?) {
        if (infos != null) {
            // A missing field defaults to -1.
            val abTestId = infos.optInt("abtest_id", -1)
            val filterId = infos.optInt("filter_id", -1)
        }
    }
}
