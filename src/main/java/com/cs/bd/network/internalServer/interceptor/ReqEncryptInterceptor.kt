/*
 * Encrypts each outgoing request body with DES and decrypts the response body when the server
 * marks it as encrypted. intercept reads the body into a string, encrypts it with a key decoded
 * from Base64, and sends it as JSON. If the x-crypto response header is "des", it swaps in the
 * decrypted body. readSecretedKeyStr must be called before the first request, because the key
 * field is lateinit.
 */
package com.cs.bd.network.internalServer.interceptor

import android.util.Base64

import com.cs.bd.network.internalServer.security.DesUtil

import java.io.IOException
import java.nio.charset.Charset

import okhttp3.Interceptor
import okhttp3.Interceptor.Chain
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

import okio.Buffer

class ReqEncryptInterceptor : Interceptor {

    private val MEDIA_TYPE = "application/json; charset=UTF-8".toMediaType()

    // 用于获取输出结果的头
    private val HEADER_CRYPTO = "x-crypto"

    /**
     * Base64 text of the DES key. It is decoded again on every use rather than kept as bytes.
     */
    private lateinit var desSecretStr: String

    override fun intercept(chain: Chain): Response {
        val request = chain.request()

        val firstPostContent = request.body
        val body = Buffer()

        firstPostContent?.writeTo(body)

        // UTF-8 is used when the body has no content type or its charset cannot be resolved.
        var charset = Charset.forName("UTF-8")
        firstPostContent?.contentType()?.let {
            try {
                charset = it.charset(Charset.forName("UTF-8"))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // A request without a body yields an empty string here, which is still encrypted and sent.
        val originContent = body.readString(charset)
        val desByte = Base64.decode(desSecretStr, Base64.DEFAULT)

        val encryptText = DesUtil.encrypt(originContent, desByte)

        // The rebuilt request is always sent via post() with the encrypted text as a JSON body.
        val newRequest =
            request.newBuilder().post(encryptText.toRequestBody(MEDIA_TYPE)).build()

        // IOException is rethrown so OkHttp's failure handling applies. Any other exception ends
        // the call with the 404 from defaultResponse.
        var response = try {
            chain.proceed(newRequest)
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is IOException) {
                throw e
            } else {
                return defaultResponse(chain)
            }
        }

        val responseHeader = response.headers[HEADER_CRYPTO]
        // The comparison is exact and case-sensitive, so only the value "des" triggers decryption.
        // bytes() consumes the original body, which is why a new one is built.
        if (responseHeader != null && responseHeader.equals("des")) {
            val encryptResponse = response.body?.bytes()
            if (encryptResponse != null) {
                val desByte = Base64.decode(desSecretStr, Base64.DEFAULT)
                val decryptText = DesUtil.decrypt(encryptResponse, desByte)
                response = response.newBuilder().body(decryptText.toResponseBody(MEDIA_TYPE)).build()
            }
        }

        return response
    }

    fun readSecretedKeyStr(secretedKeyStr: String) {
        this.desSecretStr = secretedKeyStr
    }
}
