/*
 * Encrypts outgoing request bodies and decrypts response bodies with DES in ECB mode with PKCS5
 * padding, as an OkHttp interceptor. The request body is read as text, encrypted, written as
 * URL-safe Base64 and posted again as JSON. The response is read once and decrypted, either from
 * raw bytes or from Base64 text depending on its content subtype, then handed on as a new body.
 * Every cipher call rebuilds the key from desKey. Depending on decodeDesKeyFirst, the key is
 * either Base64-decoded and fitted to eight bytes or used as its raw bytes.
 */
package com.cs.bd.oldface.http.interceptor

import org.apache.commons.codec.binary.Base64 as ByteEncoder
import java.io.IOException
import java.nio.charset.Charset
import java.util.Arrays
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer

/**
 * 数据加解密拦截器
 */
class EncryptInterceptor(private val desKey: String, private val decodeDesKeyFirst: Boolean = true) :
    Interceptor {
    companion object {
        private const val TAG = "Interceptor_Encrypt"
        private const val ContentTypeOctetStream = "octet-stream"
        private val UTF8 = Charset.forName("utf-8")
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val requestBody = request.body
        var requestBodyStr: String? = null
        if (requestBody != null) {
            try {
                val buffer = Buffer()
                requestBody.writeTo(buffer)
                requestBodyStr = buffer.readUtf8()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        try {
            // With no body the !! throws and the empty catch leaves the value null, so the request
            // passes on unchanged; if encryption itself throws, the plain text is kept and still
            // posted again.
            requestBodyStr = encrypt(requestBodyStr!!)
        } catch (e: java.lang.Exception) {
        }
        if (requestBodyStr != null) {
            // The post call replaces the body and sets the method to POST, whatever method the
            // request had before.
            request = request.newBuilder()
                .post(requestBodyStr.toRequestBody("application/json; charset=utf-8".toMediaType()))
                .build()
        }

        val response = chain.proceed(request)
        val responseBody = response.body
        var responseBodyStr = ""
        if (responseBody == null) {
            return response
        }

        val mediaType = responseBody.contentType()
        if (mediaType != null) {
            //尝试解密
            var rawBytes: ByteArray? = null
            try {
                // bytes() consumes the body, so the original stream cannot be read again; the
                // catch below relies on rawBytes to rebuild the response when decryption fails.
                rawBytes = responseBody.bytes()
                responseBodyStr = when {
                    // An octet-stream body is treated as bytes that are Base64-decoded only if
                    // they look like Base64; any other type is read with its declared charset, or
                    // UTF-8 if none, and must hold Base64 text.
                    mediaType.subtype.equals(ContentTypeOctetStream) -> {
                        decrypt(rawBytes)
                    }
                    else -> {
                        decrypt(String(rawBytes, mediaType.charset(UTF8) ?: UTF8))
                    }
                }
            } catch (e: java.lang.Exception) {
                if (rawBytes != null) {
                    return response.newBuilder()
                        .body(rawBytes.toResponseBody(mediaType))
                        .build()
                }
            }
        }
        val newBody = responseBodyStr.toResponseBody(mediaType)
        return response.newBuilder()
            .body(newBody)
            .build()
    }

    private fun decrypt(src: String): String {
        val cipher: Cipher = Cipher.getInstance("DES/ECB/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, getDesKey())
        return String(cipher.doFinal(ByteEncoder.decodeBase64(src)), UTF8)
    }

    private fun decrypt(byteArray: ByteArray): String {
        val byteArrayTemp = tryDecodeByteArray(byteArray)
        val cipher: Cipher = Cipher.getInstance("DES/ECB/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, getDesKey())
        val str = String(
            cipher.doFinal(byteArrayTemp), UTF8
        )
        String(byteArrayTemp)
        return str
    }

    private fun encrypt(data: String): String {
        val cipher: Cipher = Cipher.getInstance("DES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, getDesKey())
        return ByteEncoder.encodeBase64URLSafeString(cipher.doFinal(data.toByteArray(UTF8)))
    }

    private fun getDesKey(): SecretKey {
        val data = getDesKeyBytes()
        val desKeySpec = DESKeySpec(data)
        return SecretKeyFactory.getInstance("DES").generateSecret(desKeySpec)
    }

    private fun getDesKeyBytes(): ByteArray =
        when {
            // DESKeySpec reads only the first eight bytes, so the decoded key is cut or
            // zero-padded to exactly eight; for example, a 12-character Base64 key decodes to 9
            // bytes and keeps the first 8.
            decodeDesKeyFirst -> Arrays.copyOf(ByteEncoder.decodeBase64(desKey.toByteArray()), 8)
            else -> desKey.toByteArray()
        }

    private fun tryDecodeByteArray(input: ByteArray): ByteArray {
        var output = input
        try {
            if (ByteEncoder.isBase64(output)) {
                output = ByteEncoder.decodeBase64(output)
            }
        } catch (ignore: java.lang.Exception) {
        }
        return output
    }
}
