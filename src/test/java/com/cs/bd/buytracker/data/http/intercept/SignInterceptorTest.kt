/*
 * Checks that SignInterceptor signs GET requests and leaves other methods unsigned. Two calls go
 * through an OkHttp client carrying the interceptor to a MockWebServer. The first recorded
 * request's X-Signature must equal an HMAC-SHA256 computed here over method, path, query and the
 * missing body, Base64-encoded. The header map given to the interceptor must also appear on the
 * request.
 */
package com.cs.bd.buytracker.data.http.intercept

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.apache.commons.codec.binary.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignInterceptorTest {

    @Test
    fun getSignsItsQueryWithoutABodyAndOtherMethodsGoUnsigned() {
        val server = MockWebServer()
        server.enqueue(MockResponse())
        server.enqueue(MockResponse())
        server.start()
        val client = OkHttpClient.Builder()
            .addInterceptor(SignInterceptor(hashMapOf("prodKey" to "P"), "key"))
            .build()
        client.newCall(Request.Builder().url(server.url("/a?x=1")).build()).execute().close()
        client.newCall(Request.Builder().url(server.url("/a")).put("{}".toRequestBody()).build()).execute().close()

        val get = server.takeRequest()
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec("key".toByteArray(), "HmacSHA256")) }
        // The signed text joins method, path, query and body with newlines; a GET has no body,
        // which enters the text as the literal null.
        assertEquals(Base64.encodeBase64String(mac.doFinal("GET\n/a\nx=1\nnull".toByteArray())), get.getHeader("X-Signature"))
        assertEquals("P", get.getHeader("prodKey"))
        // Requests are taken in arrival order, so this second one is the PUT, which carries no
        // signature.
        assertNull(server.takeRequest().getHeader("X-Signature"))
        server.shutdown()
    }
}
