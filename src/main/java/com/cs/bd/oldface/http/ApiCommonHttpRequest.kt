/*
 * Builds a JSON API request on top of RetrofitRequest. The constructor turns on logging in debug
 * builds. createClient extends the base OkHttp client with a call timeout and an
 * XSignatureInterceptor that holds the API secret. enqueue then attaches api_key, device and
 * timestamp, an X-Crypto header, the JSON body and a cache config before handing off to the base
 * enqueue.
 */
package com.cs.bd.oldface.http

import android.content.Context
import com.cs.bd.common.app.AppConfig
import com.cs.bd.oldface.config.ApiConfigFace
import com.cs.bd.oldface.http.interceptor.XSignatureInterceptor
import com.cs.bd.oldface.http.retrofit.RequestBuilder
import com.cs.bd.oldface.http.retrofit.RetrofitRequest
import okhttp3.CacheControl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class ApiCommonHttpRequest(
    url: String,
    method: RequestBuilder.HttpMethod,
    private val relativeUrl: String,
    private val payload: JSONObject? = null,
    private val refresh: Boolean = false,
    private val timeoutSecond: Long = 30L,

) : RetrofitRequest(url, method) {

    val TAG = "ApiCommonHttpRequest"

    init {
        setLog(AppConfig.isDebug())
    }

    companion object {
        private val sApiKey = ApiConfigFace.apiKey
        private val sApiSecret = ApiConfigFace.apiSecret
        private val sMediaType = "application/json; charset=utf-8".toMediaType()
    }

    /**
     * Returns a new default RequestBuilder.CacheConfig, which enqueue passes to setRequestCache.
     */
    private fun getRequestCache(): RequestBuilder.CacheConfig {
        payload?.toString()
        CacheControl.Builder().maxAge(30 * 60, TimeUnit.SECONDS).build()
        return RequestBuilder.CacheConfig()
    }

    /**
     * A negative timeoutSecond is clamped to 0, which OkHttp treats as no call timeout; the
     * default is 30 seconds.
     */
    override fun createClient(context: Context): OkHttpClient {
        return super.createClient(context)
            .newBuilder()
            .callTimeout(timeoutSecond.coerceAtLeast(0L), TimeUnit.SECONDS)
            .addInterceptor(XSignatureInterceptor(sApiSecret))
            .build()
    }

    override fun enqueue(context: Context) {
        val apiKey = sApiKey
        val device = ApiConfigFace.getDeviceString(context)
        val timestamp = System.currentTimeMillis().toString()

        // GET requests carry the three parameters through addQuery, while other methods get them
        // appended to mUrl as a literal query string; the timestamp is milliseconds taken at each
        // enqueue call.
        if (mMethod == RequestBuilder.HttpMethod.get) {
            // 使用Query
            addQuery("api_key", apiKey)
            addQuery("device", device)
            addQuery(
                "timestamp",
                timestamp
            )
        } else {
            // 拼接到url
            mUrl = "$mUrl?api_key=$apiKey&device=${device}&timestamp=$timestamp"
        }

        addHeader("X-Crypto", "des")

        // With no payload no body is set; otherwise the JSON text is sent as application/json in
        // UTF-8.
        payload?.apply {
            val json = this.toString()
            setRequestBody(json.toRequestBody(sMediaType))
        }

        setRequestCache(getRequestCache())
        // Runs last so the base request sees every query, header, body and cache setting added
        // above.
        super.enqueue(context)
    }
}
