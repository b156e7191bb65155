/*
 * Checks the key server's client end to end against a MockWebServer. setUp points ServerSetting at
 * the server, starts the app, runs the AgreePrivacy task so the client is built, and idles the
 * main looper. The dispatcher answers only sts_token, handing out answers the test queues and
 * recording each request; everything else the app sends at start-up gets 404. The test queues
 * answers and calls getStsToken. It decrypts the sent body with the header IV, recomputes the
 * signature, then checks a 500 through safeApiCall and a 403's error body. The companion's des and
 * stsTokenResponse build encrypted answers that other tests reuse.
 */
package com.cs.bd.common.data.network

import android.os.Looper
import android.util.Base64
import com.cs.bd.common.data.network.payload.StsTokenPayload
import com.cs.bd.framework.utils.ServerSetting
import com.cs.bd.modular.AppHost
import com.cs.bd.network.di.CommonNetworkModule
import com.cs.bd.network.utils.NetworkResult
import com.cs.bd.network.utils.safeApiCall
import com.therouter.TheRouter
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.runBlocking
import java.util.concurrent.LinkedBlockingQueue
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The network base: network_init, then the key server's signed, DES-encrypted STS request. */
@RunWith(RobolectricTestRunner::class)
class XKeysApiTest {

    private val server = MockWebServer()
    /**
     * take blocks the server's dispatch thread until the test has queued an answer, so an extra
     * sts_token request waits instead of getting a default response.
     */
    private val stsAnswers = LinkedBlockingQueue<MockResponse>()
    /**
     * Requests are recorded on the dispatch thread and taken on the test thread; the blocking
     * queue hands them across.
     */
    private val stsRequests = LinkedBlockingQueue<RecordedRequest>()

    @Before
    fun setUp() {
        // the app's own start-up requests reach this server too: only sts_token is answered here
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (request.path!!.startsWith("/api/v1/sts_token")) stsAnswers.take().also { stsRequests.add(request) }
                else MockResponse().setResponseCode(404)
        }
        server.start()
        // Set before the app starts, so the clients built during start-up get this server's base
        // URL.
        System.setProperty(ServerSetting.PROPERTY, server.url("/").toString())
        AppHost.start()
        TheRouter.runTask("AgreePrivacy") // common_init_agreed starts the key server's client
        // Runs what start-up and the privacy task posted to the main looper before the test calls
        // the API.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun tearDown() {
        System.clearProperty(ServerSetting.PROPERTY)
        server.shutdown()
    }

    @Test
    fun stsTokenRequestIsSignedAndEncryptedAndItsAnswerDecrypted() = runBlocking {
        stsAnswers.add(stsTokenResponse())
        // This second answer serves the safeApiCall below, because queued answers are consumed
        // strictly in order.
        stsAnswers.add(MockResponse().setResponseCode(500))

        val api = NetworkModule.providerXKeysApiService()
        val body = api.getStsToken(StsTokenPayload("bucket", "aliyun", "uid")).body()!!
        assertEquals("tk", body.data.sts_token)
        assertEquals(1900000000L, body.data.expire_unix)

        val request = stsRequests.take()
        assertEquals("/api/v1/sts_token", request.requestUrl!!.encodedPath)
        val sent = request.body.readUtf8()
        // The body is URL-safe Base64 of the DES ciphertext, and X-Vector carries the IV used for
        // it. Decrypting with the shared key must give back the payload as JSON with snake_case
        // field names.
        val plain = des(Cipher.DECRYPT_MODE, request.getHeader("X-Vector")!!, Base64.decode(sent, Base64.URL_SAFE))
        assertEquals("""{"bucket_name":"bucket","cloud_provider":"aliyun","user_id":"uid"}""", String(plain))
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(Base64.decode(API_SECRET, 0), "HmacSHA256")) }
        // The signed text is method, encoded path, encoded query and the encrypted body exactly as
        // sent, newline-separated; a missing query prints as null through the template.
        val toSign = "POST\n/api/v1/sts_token\n${request.requestUrl!!.encodedQuery}\n$sent"
        // The header uses URL-safe Base64 without wrapping or padding, so the same flags are
        // needed for the strings to compare equal.
        val sign = Base64.encodeToString(mac.doFinal(toSign.toByteArray()), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        assertEquals(sign, request.getHeader("X-Signature"))

        val failed = safeApiCall { api.getStsToken(StsTokenPayload("bucket", "aliyun", "uid")) }
        // A 500 reaches safeApiCall as NetworkResult.Failed carrying the HTTP status.
        assertEquals(500, (failed as NetworkResult.Failed).code)
        // a refusal under the encryption header: its body still reaches the caller
        val refusal = """{"error_code":403,"error_message":"denied","data":null}"""
        stsAnswers.add(MockResponse().setResponseCode(403).setHeader("X-Crypto", "des").setBody(refusal))
        // The test expects the raw JSON back, so the X-Crypto header on a non-success answer must
        // not change its error body.
        assertEquals(refusal, api.getStsToken(StsTokenPayload("bucket", "aliyun", "uid")).errorBody()!!.string())
        // network_init gave the common module its application: the HTTP cache is in its cache dir
        assertEquals(true, CommonNetworkModule.provideBaseHttpClientBuilder().build().cache != null)
    }

    companion object {
        const val DES_KEY = "bHR5YWRlczg="
        const val API_SECRET = "bGM2zHjlOGxzJSplNKEtM9NtgL=="

        /**
         * Encrypts or decrypts with DES in CBC mode and PKCS5 padding. The key is the
         * Base64-decoded DES_KEY, and the IV is the bytes of the given string, which DES needs to
         * be 8 bytes long.
         */
        fun des(mode: Int, iv: String, data: ByteArray): ByteArray {
            val key = SecretKeyFactory.getInstance("DES").generateSecret(DESKeySpec(Base64.decode(DES_KEY, 0)))
            return Cipher.getInstance("DES/CBC/PKCS5Padding").apply { init(mode, key, IvParameterSpec(iv.toByteArray())) }.doFinal(data)
        }

        /** The key server's answer: STS credentials, DES-encrypted under the answer's X-Vector. */
        fun stsTokenResponse(): MockResponse {
            val dto = """{"access_key":"ak","secret_key":"sk","sts_token":"tk","bucket_name":"b","bucket_endpoint":"e","expire_unix":1900000000,"cache":"c"}"""
            // data is standard Base64 without line breaks, unlike the URL-safe form the request
            // body uses.
            val data = Base64.encodeToString(des(Cipher.ENCRYPT_MODE, "12345678", dto.toByteArray()), Base64.NO_WRAP)
            return MockResponse().setHeader("X-Crypto", "des").setHeader("X-Vector", "12345678")
                .setBody("""{"error_code":0,"error_message":null,"data":"$data"}""")
        }
    }
}
