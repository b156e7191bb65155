/*
 * Signs each outgoing request with an X-Signature header before passing it down the OkHttp chain.
 * It reads the encoded path, the encoded query (empty when absent) and the body text, then calls
 * SignatureUtils.getSign for GET or postSign for every other method, using the key from
 * readSignatureKey. readSignatureKey must run before the first request because the key is
 * lateinit.
 */
package com.cs.bd.common.data.network.interceptor

import com.cs.bd.common.data.network.utils.SignatureUtils
import com.cs.bd.framework.utils.LogUtils
import java.io.IOException
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okio.Buffer

class StsReqSignatureInterceptor : Interceptor {

    private lateinit var signatureKey: String

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        //获取请求url
        val encodedPath = originalRequest.url.encodedPath
        val queryParam = originalRequest.url.encodedQuery ?: ""

        val requestBody = originalRequest.body
        val buffer = Buffer()
        requestBody?.writeTo(buffer)

        var charset: Charset = Charset.forName("UTF-8")
        val contentType = requestBody?.contentType()
        contentType?.let {
            try {
                charset = it.charset(Charset.forName("UTF-8"))!!
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val bodyStr = buffer.readString(charset)
        LogUtils.d("Interceptor_request", "queryParam:$queryParam payload:$bodyStr")

        // Only GET goes to getSign; POST, PUT, DELETE and any other method use postSign with the
        // same four inputs.
        val sign = when (originalRequest.method) {
            "GET" -> {
                SignatureUtils.getSign(
                    queryUri = encodedPath,
                    secret = signatureKey,
                    queryString = queryParam,
                    payload = bodyStr,
                )
            }

            else -> {
                SignatureUtils.postSign(
                    queryUri = encodedPath,
                    secret = signatureKey,
                    queryString = queryParam,
                    payload = bodyStr
                )
            }
        }

        LogUtils.d("Interceptor_request", "生成的signature:$sign")
        val newRequest = originalRequest.newBuilder().apply {
            // header() replaces any existing X-Signature value rather than adding a second header.
            header("X-Signature", sign)
        }.build()

        val response: Response
        try {
            response = chain.proceed(newRequest)
        } catch (e: Exception) {
            e.printStackTrace()
            // IOExceptions propagate; any other exception yields a synthetic 200 response with no
            // body, tied to the original request.
            if (e is IOException) {
                throw e
            } else {
                return Response.Builder()
                    .request(chain.request())
                    .protocol(Protocol.HTTP_2)
                    .message("Mock data from LoggingInterceptor")
                    .code(200)
                    .build()
            }
        }
        return response
    }

    /**
     * Returns this so the key can be set inline where the interceptor is built.
     */
    fun readSignatureKey(key: String): StsReqSignatureInterceptor {
        this.signatureKey = key
        return this
    }
}
