/*
 * Produces HMAC-SHA256 request signatures. getSign and postSign build a canonical string from the
 * method, URI, query string and payload joined by newline characters, then pass it to sign. sign
 * decodes the Base64 secret, MACs the UTF-8 bytes and returns URL-safe Base64 without padding.
 */
package com.cs.bd.common.data.network.utils

import android.util.Base64
import org.apache.commons.codec.digest.HmacAlgorithms
import org.apache.commons.codec.digest.HmacUtils

/**
 * 请求签名
 */
internal object SignatureUtils {
    // 一些字符常量
    private const val DELIMITER = '\u000A'
    private const val METHOD_GET = "GET"
    private const val METHOD_POST = "POST"

    /**
     * 签名
     * @param queryUri the query URI
     * @param secret the secret
     * @param queryString the query string
     * @param payload the payload
     * @return the signature
     */
    fun getSign(
        queryUri: String,
        secret: String,
        queryString: String,
        payload: String
    ): String {
        // For example, URI "/v1/x", query "a=1" and an empty payload give GET, /v1/x and a=1 on
        // three lines followed by a trailing newline, since the delimiter is kept even when the
        // payload is empty.
        val out = METHOD_GET +
                DELIMITER +
                queryUri +
                DELIMITER +
                queryString +
                DELIMITER +
                payload
        return sign(secret, out)
    }

    fun postSign(
        queryUri: String,
        secret: String,
        queryString: String,
        payload: String
    ): String {
        val out = METHOD_POST +
                DELIMITER +
                queryUri +
                DELIMITER +
                queryString +
                DELIMITER +
                payload
        return sign(secret, out)
    }

    private fun sign(secret: String, out: String): String {
        // The secret must be standard Base64; malformed input throws IllegalArgumentException
        // here.
        val secretByte = Base64.decode(secret, Base64.DEFAULT)
        val digest = try {
            HmacUtils.getInitializedMac(HmacAlgorithms.HMAC_SHA_256, secretByte)
                .doFinal(out.toByteArray(Charsets.UTF_8))
        } catch (e: IllegalStateException) {
            // Rewrapping gives callers a single exception type for secret and MAC setup failures.
            throw IllegalArgumentException(e)
        }
        // A 32-byte digest becomes 43 URL-safe characters with no trailing padding.
        return org.apache.commons.codec.binary.Base64.encodeBase64URLSafeString(digest)
    }
}
