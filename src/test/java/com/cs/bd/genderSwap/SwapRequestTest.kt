/*
 * Runs ReqNetResultUseCase against a MockWebServer that the app reaches through the ServerSetting
 * property. The dispatcher gives statistics calls an empty control list and gives each swap_gender
 * call the next queued answer, recording the call so the test can check its URL, device parameter,
 * body and signature. An answer with an image makes the use case return that image; a 500 and an
 * answer without an image both make it return null.
 */
package com.cs.bd.genderSwap

import android.util.Base64
import com.cs.bd.flavors.configs.ConfigGoCloud
import com.cs.bd.framework.utils.ServerSetting
import com.cs.bd.genderSwap.domain.ReqNetResultUseCase
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The swap request: GenderSwapPayload to GoCloud's swap_gender, signed; its answer or null. */
@RunWith(RobolectricTestRunner::class)
class SwapRequestTest {

    private val server = MockWebServer()
    private val swapAnswers = LinkedBlockingQueue<MockResponse>()
    private val swapRequests = LinkedBlockingQueue<RecordedRequest>()

    @Before
    fun setUp() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when {
                request.path!!.startsWith("/stat/") -> MockResponse().setBody("""{"ctrl_info":[]}""")
                // Waits up to 10 s for a queued answer and throws if none comes. The request is
                // recorded only after its answer is taken, so swapRequests.take() below blocks
                // until the call has been answered.
                request.path!!.startsWith("/api/v1/swap_gender") -> swapAnswers.poll(10, TimeUnit.SECONDS)!!.also { swapRequests.add(request) }
                else -> MockResponse().setResponseCode(404)
            }
        }
        server.start()
        // Set before startGenderSwap and cleared in tearDown, as system properties outlive a
        // single test in the same JVM.
        System.setProperty(ServerSetting.PROPERTY, server.url("/").toString())
        startGenderSwap()
    }

    @After
    fun tearDown() {
        System.clearProperty(ServerSetting.PROPERTY)
        server.shutdown()
    }

    @Test
    fun swapRequestCarriesThePayloadSignedAndFailuresGiveNull() = runBlocking {
        swapAnswers.add(MockResponse().setBody("""{"image":"http://cdn.example/r.jpg"}"""))
        assertEquals("http://cdn.example/r.jpg", ReqNetResultUseCase()("http://cdn.example/face.jpg", 1))

        val request = swapRequests.take()
        val url = request.requestUrl!!
        assertEquals("/api/v1/swap_gender", url.encodedPath)
        assertEquals(ConfigGoCloud.API_KEY, url.queryParameter("api_key"))
        val device = String(Base64.decode(url.queryParameter("device"), Base64.URL_SAFE))
        assertTrue(device, device.contains(""""pkg_name":"com.cs.bd.letuya"""") && device.contains(""""type":1"""))
        val body = request.body.readUtf8()
        // The gender argument 1 becomes gender_info [{"gender":1}] and save_result is false. The
        // body is compared as an exact string, so key order matters.
        assertEquals("""{"url":"http://cdn.example/face.jpg","gender_info":[{"gender":1}],"save_result":false}""", body)
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(ConfigGoCloud.API_SECRET.toByteArray(), "HmacSHA256")) }
        // The signed text is the method, encoded path, encoded query and body joined by newlines,
        // keyed with API_SECRET. The header holds each byte as two lower-case hex digits, so a
        // byte of -1 becomes ff and a byte of 10 becomes 0a.
        val sign = mac.doFinal("POST\n/api/v1/swap_gender\n${url.encodedQuery}\n$body".toByteArray())
        assertEquals(sign.joinToString("") { "%02x".format(it) }, request.getHeader("X-Signature"))

        // a server error, and an answer without the image
        swapAnswers.add(MockResponse().setResponseCode(500))
        assertNull(ReqNetResultUseCase()("http://cdn.example/face.jpg", 0))
        swapAnswers.add(MockResponse().setBody("{}"))
        assertNull(ReqNetResultUseCase()("http://cdn.example/face.jpg", 0))
    }
}
