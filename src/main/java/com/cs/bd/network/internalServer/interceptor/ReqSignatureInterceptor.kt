/*
 * Signs each request with HMAC-SHA256 and attaches the hex digest as the X-Signature header.
 * intercept collects the encoded path, the encoded query and the body text, then joins them with
 * the method into a newline-separated string. It signs that string with the key from
 * readSignatureKey and sends the signed copy. readSignatureKey must run first because the key is
 * lateinit, and it returns the interceptor so the call can be chained after construction.
 */
package com.cs.bd.network.internalServer.interceptor

import com.cs.bd.framework.utils.LogUtils.d

import java.io.IOException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

import okhttp3.Interceptor
import okhttp3.Interceptor.Chain
import okhttp3.Protocol
import okhttp3.Response

import okio.Buffer

import org.apache.commons.codec.binary.Hex
import org.apache.commons.codec.digest.HmacAlgorithms
import org.apache.commons.codec.digest.HmacUtils

class ReqSignatureInterceptor : Interceptor {

    private lateinit var signatureKey: String

    override fun intercept(chain: Chain): Response {
        val request = chain.request()
        val getContent = request.url
        val urlPath = getContent.encodedPath
        // A missing query becomes an empty line, so a GET of /a with no query and no body signs
        // "GET\n/a\n\n".
        val query = getContent.encodedQuery ?: ""

        val firstPostContent = request.body
        val body = Buffer()

        firstPostContent?.writeTo(body)

        var charset = Charset.forName("UTF-8")
        firstPostContent?.contentType()?.let {
            try {
                charset = it.charset(Charset.forName("UTF-8"))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The buffer holds a copy. The request body itself is passed on unchanged in the signed
        // request.
        val originContent = body.readString(charset)

        d("Interceptor_request", "queryParam:$query payload:$originContent")

        // Any method other than GET, such as PUT or DELETE, is signed with the POST prefix. The
        // two branches differ only in that word.
        val signature = if (request.method == "GET") {
            val stringToSign = "GET\n$urlPath\n$query\n$originContent"
            val signBytes = try {
                val mac = HmacUtils.getInitializedMac(
                    HmacAlgorithms.HMAC_SHA_256,
                    signatureKey.toByteArray(
                        StandardCharsets.UTF_8
                    )
                )
                mac.doFinal(stringToSign.toByteArray(StandardCharsets.UTF_8))
            } catch (e: IllegalStateException) {
                throw IllegalArgumentException(e)
            }

            // The 32 digest bytes become 64 lowercase hex characters.
            Hex.encodeHexString(signBytes)
        } else {
            val stringToSign = "POST\n$urlPath\n$query\n$originContent"
            val signBytes = try {
                val mac = HmacUtils.getInitializedMac(
                    HmacAlgorithms.HMAC_SHA_256,
                    signatureKey.toByteArray(
                        StandardCharsets.UTF_8
                    )
                )
                mac.doFinal(stringToSign.toByteArray(StandardCharsets.UTF_8))
            } catch (e: IllegalStateException) {
                throw IllegalArgumentException(e)
            }

            Hex.encodeHexString(signBytes)
        }

        d("Interceptor_request", "生成的signature:$signature")

        // header() replaces any X-Signature the request already carried.
        val newRequest =
            request.newBuilder().apply { header("X-Signature", signature) }.build()

        // IOException propagates. Any other exception yields a locally built 200 with no body, so
        // the caller sees success without server data.
        return try {
            chain.proceed(newRequest)
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is IOException) {
                throw e
            } else {
                Response.Builder()
                    .request(chain.request())
                    .protocol(Protocol.HTTP_2)
                    .message("Mock data from LoggingInterceptor")
                    .code(200)
                    .build()
            }
        }
    }

    fun readSignatureKey(key: String): ReqSignatureInterceptor {
        this.signatureKey = key
        return this
    }
}
