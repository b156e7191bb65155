/*
 * Tests AbTestRequest against a MockWebServer reached through ServerSetting, with a fixed
 * ANDROID_ID. request builds the parameters as the app does. send runs the request, which answers
 * asynchronously, and blocks on a latch until the callback's answer arrives. desEncrypted makes a
 * reply that the client's decryptor can read, using DesDecryptor.desKey. The tests cover the
 * signed GET and the caching of its result in preferences, unreadable or failed replies reported
 * with status -1, and an error status kept per URL for its cache_time.
 */
package commerce.abtest

import abtest.stats.AbConfigAdapter
import android.app.Application
import android.net.Uri
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import com.cs.bd.framework.utils.ServerSetting
import errors.AbRequestException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import javax.crypto.spec.SecretKeySpec
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.apache.commons.codec.binary.Base64
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import util.crypto.DesDecryptor

/** The AB client: the signed GET to the AB server, and how ResponseHandler reads its reply. */
@RunWith(RobolectricTestRunner::class)
class AbTestRequestTest {

    private val server = MockWebServer()
    private lateinit var app: Application

    @Before
    fun setUp() {
        server.start()
        System.setProperty(ServerSetting.PROPERTY, server.url("/").toString())
        app = ApplicationProvider.getApplicationContext()
        // A fixed ANDROID_ID lets the test check the aid query parameter.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2")
    }

    @After
    fun tearDown() {
        System.clearProperty(ServerSetting.PROPERTY)
        server.shutdown()
    }

    /** The request as ABServiceManager.getService builds it (sid 1206, needDecode on). */
    private fun request(sid: String = "1206", decode: Boolean = true) = AbTestRequest(
        AbTestRequest.RequestParams().apply {
            // Only url (the sid) and signed change between tests. signed takes the decode flag,
            // which decides whether the reply is treated as DES-encrypted.
            url = sid; path = 993; method = 5145; retryCount = 12; signature = "US"; host = "organic"
            emptyDefault = "0"; scheme = 2; timeout = 3; cacheTime = 2; signed = decode; context = app
        })

    /** Runs the request and waits for its answer: the content, or "error <code>: <message>". */
    private fun send(request: AbTestRequest): String {
        // The callback thread writes answer. countDown and await order that write before the test
        // thread reads it, and the test fails if no callback comes within 10 s.
        var answer = ""
        val done = CountDownLatch(1)
        request.request(object : AbTestRequest.Callback {
            override fun onResponse(content: String) { answer = content; done.countDown() }
            override fun onError(message: String?, statusCode: Int) { answer = "error $statusCode: $message"; done.countDown() }
        })
        assertTrue(done.await(10, TimeUnit.SECONDS))
        return answer
    }

    private fun desEncrypted(text: String): String {
        // The key is made from the bytes of desKey. "DES" without a mode uses the JDK default of
        // ECB with PKCS5 padding, and the result is sent as standard Base64.
        val key = SecretKeyFactory.getInstance("DES").generateSecret(DESKeySpec(DesDecryptor.desKey.toByteArray()))
        val cipher = Cipher.getInstance("DES").apply { init(Cipher.ENCRYPT_MODE, key) }
        return Base64.encodeBase64String(cipher.doFinal(text.toByteArray()))
    }

    /**
     * Looks up a string resource by name at run time, so the expected keys come from the same
     * resources the client reads.
     */
    private fun string(name: String) = app.getString(app.resources.getIdentifier(name, "string", app.packageName))

    @Test
    fun signedGetIsDecryptedSavedAndCached() {
        val reply = """{"status":200,"datas":{"sdk_stat_1206":{"switch_alive":1,"switch_request":2,"cache_time":600}}}"""
        server.enqueue(MockResponse().setBody(desEncrypted(reply)))

        // A decrypted reply comes back exactly as the original JSON, while undecoded replies gain
        // a trailing "\r\n" (see the later tests).
        assertEquals(reply, send(request()))
        val sent = server.takeRequest()
        assertEquals("GET", sent.method)
        val uri = Uri.parse(sent.requestUrl.toString())
        assertEquals("/cfg", uri.path)
        assertEquals("1206", uri.getQueryParameter("sid"))
        assertEquals("a1b2", uri.getQueryParameter("aid"))
        assertEquals(string("cfg_commerce_ad_request_product_key"), uri.getQueryParameter("prodkey"))
        // X-Signature: HMAC-SHA256 with the access key over method, path, query and the empty body.
        val query = uri.queryParameterNames.joinToString("&") { "$it=${uri.getQueryParameter(it)}" }
        val mac = Mac.getInstance("HmacSHA256")
            .apply { init(SecretKeySpec(string("cfg_commerce_ad_request_access_key").toByteArray(), "HmacSHA256")) }
        val signature = Base64.encodeBase64String(mac.doFinal("GET\n/cfg\n$query\n".toByteArray()))
        assertEquals(signature, sent.getHeader("X-Signature"))

        val prefs = AbConfigAdapter.getAbTestPreferences(app)
        // The switches under datas.sdk_stat_1206 are saved under keys that end with the sid.
        assertEquals(1, prefs.getInt("switch_alive_1206", -1))
        assertEquals(2, prefs.getInt("switch_request_1206", -1))
        // Within its cache time the reply is answered again without a request.
        assertEquals(reply, send(request()))
        // The second send, within cache_time 600, got its answer without a new request, so the
        // count is still 1.
        assertEquals(1, server.requestCount)
    }

    @Test
    fun errorStatusesAndUnreadableReplies() {
        // A reply that doesn't decrypt, a reply that isn't JSON, a failed HTTP request.
        server.enqueue(MockResponse().setBody("plain text"))
        // Plain text does not decrypt, so the error is reported with status -1.
        assertTrue(send(request()).startsWith("error -1"))
        server.enqueue(MockResponse().setBody("not json"))
        // An undecoded reply that is not JSON gives status -1, with the body plus "\r\n" as the
        // message.
        assertEquals("error -1: not json\r\n", send(request(decode = false)))
        server.shutdown()
        // With the server shut down the connection fails, which is also reported as -1.
        assertTrue(send(request(decode = false)).startsWith("error -1"))
    }

    @Test
    fun errorStatusIsKeptForItsCacheTimeAndStopsTheNextRequest() {
        val reply = """{"status":403,"message":"later","datas":{"sdk_stat_1206":{"cache_time":600}}}"""
        server.enqueue(MockResponse().setBody(reply))
        // A status of 403 inside the JSON is reported as error 403, with the whole reply as the
        // message.
        assertEquals("error 403: $reply\r\n", send(request(decode = false)))
        // Within the kept error's cache time, request throws AbRequestException straight away
        // instead of calling back, and no HTTP request is made.
        try {
            request(decode = false).request(object : AbTestRequest.Callback {
                override fun onResponse(content: String) {}
                override fun onError(message: String?, statusCode: Int) {}
            })
            throw AssertionError("the kept error should stop the request")
        } catch (expected: AbRequestException) {
        }
        assertEquals(1, server.requestCount)
        // Another sid is another URL: its request is sent.
        server.enqueue(MockResponse().setBody("""{"status":200}"""))
        // The other sid makes a different URL, so the kept 403 does not block this request.
        assertEquals("{\"status\":200}\r\n", send(request(sid = "1207", decode = false)))
    }
}
