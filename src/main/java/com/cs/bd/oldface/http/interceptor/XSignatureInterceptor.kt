/*
 * Signs every outgoing request with HMAC-SHA256 and sends the result in an X-Signature header. The
 * signed text joins the upper-cased method, the encoded path, the query and the body text with
 * newlines. The MAC is written as URL-safe Base64 without padding. The public getSignature and
 * postSignature build the same signature for a fixed method and an explicit key, while intercept
 * always uses signatureKey.
 */
package com.cs.bd.oldface.http.interceptor

import org.apache.commons.codec.binary.Base64 as Base64Encoder
import org.apache.commons.codec.digest.HmacUtils
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.util.Locale
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okio.Buffer

/**
 * 请求体签名的拦截器。
 */

class XSignatureInterceptor(private val signatureKey: String, ) : Interceptor {
    companion object {
        private const val TAG = "Interceptor_XSignature"
        private const val DELIMITER = "\n"
    }
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = try {
            val newRequest = request.newBuilder().addHeader("X-Signature", getXSignature(request)).build()
            chain.proceed(newRequest)
        } catch (ignore: Exception) {
            chain.proceed(request)
        }
        return response
    }

    fun getSignature(relativeUrl: String, secretKey: String, queryString: String, payload: String): String {
        return createSignature("GET", relativeUrl, secretKey, queryString, payload)
    }

    fun postSignature(relativeUrl: String, secretKey: String, queryString: String, payload: String): String {
        return createSignature("POST", relativeUrl, secretKey, queryString, payload)
    }

    private fun getXSignature(request: Request): String {
        val httpUrl = request.url
        val relativeUrl = httpUrl.encodedPath

        // A missing query becomes an empty line; for example, a POST to /a with no query and body
        // {} signs the lines POST, /a, an empty line and {} joined by newlines.
        var queryString: String? = httpUrl.query
        if (queryString == null) {
            queryString = ""
        }

        // The body signed is whatever text it holds when this interceptor runs; an absent body, or
        // one that fails to write, signs as empty.
        val requestBodyStr: String? = request.body?.run {
            try {
                val buffer = Buffer()
                writeTo(buffer)
                buffer.readUtf8()
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }
        }
        val payload = requestBodyStr ?: ""

        val method = request.method.uppercase(Locale.getDefault())
        return createSignature(method, relativeUrl, signatureKey, queryString, payload)
    }

    private fun createSignature(method: String, relativeUrl: String, secretKey: String, queryString: String, payload: String): String {
        val stringToSign = StringBuilder().apply {
            append(method)
            append(DELIMITER)
            append(relativeUrl)
            append(DELIMITER)
            append(queryString)
            append(DELIMITER)
            append(payload)
        }

        return createSignature(secretKey, stringToSign.toString())
    }

    private fun createSignature(secret: String?, message: String?): String {
        val content = try {
            val mac = HmacUtils.getInitializedMac("HmacSHA256", secret?.toByteArray(StandardCharsets.UTF_8))
            mac.doFinal(message?.toByteArray(StandardCharsets.UTF_8))
        } catch (e: java.lang.Exception) {
            // If the first attempt fails, the MAC is computed again with the key and message
            // encoded in the platform default charset.
            val keyBytes = secret!!.toByteArray()
            val messageBytes = message!!.toByteArray()
            HmacUtils.getInitializedMac("HmacSHA256", keyBytes).doFinal(messageBytes)
        }
        // A 32-byte SHA-256 MAC becomes 43 characters, since the URL-safe encoding drops the
        // padding.
        return Base64Encoder.encodeBase64URLSafeString(content)
    }
}
