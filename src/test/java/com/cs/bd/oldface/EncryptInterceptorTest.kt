/*
 * Checks that EncryptInterceptor, given a DES key in Base64, encrypts a POST body and decrypts
 * server replies. A local DES helper builds the server's encrypted replies and reads back what the
 * client sent. Both replies wait in one MockWebServer queue, so the POST receives the first, the
 * GET receives the second, and takeRequest returns them in call order.
 */
package com.cs.bd.oldface

import com.cs.bd.oldface.http.interceptor.EncryptInterceptor
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.apache.commons.codec.binary.Base64
import org.junit.Assert.assertEquals
import org.junit.Test

/** DES (ECB) of request and response bodies, with the key given raw or in Base64. */
class EncryptInterceptorTest {

    /**
     * Runs one DES/ECB/PKCS5Padding pass in the given Cipher mode. DESKeySpec reads the first 8
     * bytes of key, so the 8-byte test key is used whole.
     */
    private fun des(mode: Int, key: ByteArray, data: ByteArray): ByteArray =
        Cipher.getInstance("DES/ECB/PKCS5Padding").apply {
            init(mode, SecretKeyFactory.getInstance("DES").generateSecret(DESKeySpec(key)))
        }.doFinal(data)

    @Test
    fun encryptsTheRequestDecryptsTheResponseAndKeepsGetRequests() {
        val key = "k8bytes!".toByteArray()
        MockWebServer().use { server ->
            val reply = Base64.encodeBase64String(des(Cipher.ENCRYPT_MODE, key, "{\"ok\":1}".toByteArray()))
            server.enqueue(MockResponse().setHeader("Content-Type", "application/json").setBody(reply))
            // This reply is octet-stream, yet the GET below still expects the decrypted JSON, so
            // decryption must not depend on a JSON content type.
            server.enqueue(MockResponse().setHeader("Content-Type", "application/octet-stream").setBody(reply))
            // the Base64 form of the same key, decoded first
            val client = OkHttpClient.Builder().addInterceptor(EncryptInterceptor(Base64.encodeBase64String(key))).build()
            val post = Request.Builder().url(server.url("/track"))
                .post("{\"a\":\"b\"}".toRequestBody("application/json".toMediaType())).build()
            assertEquals("{\"ok\":1}", client.newCall(post).execute().body!!.string())
            val sent = server.takeRequest()
            // The recorded body is Base64 text of the ciphertext. Decrypting it with the raw key
            // must give back the original JSON.
            assertEquals("{\"a\":\"b\"}", String(des(Cipher.DECRYPT_MODE, key, Base64.decodeBase64(sent.body.readUtf8()))))

            val get = Request.Builder().url(server.url("/config")).build()
            assertEquals("{\"ok\":1}", client.newCall(get).execute().body!!.string())
            // A GET has no body, so only its method is checked.
            assertEquals("GET", server.takeRequest().method)
        }
    }
}
