/*
 * Checks the lookup used for hosts that do not resolve. HttpRequest2 asks the resolver at
 * ServerSetting (the same MockWebServer) with /resolve?name=host. It takes the IP of the type 1
 * (A) record and sends the request to that IP on the original port. A lookup answer without an A
 * record makes the request fail with UnknownHostException, and the failure is remembered, so a
 * repeat does not ask again.
 */
package dns

import app.http2.HttpRequest2
import com.cs.bd.framework.utils.ServerSetting
import java.net.UnknownHostException
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A host that doesn't resolve is looked up over DNS-over-HTTPS and the request goes to its IP. */
@RunWith(RobolectricTestRunner::class)
class HostConfigsTest {

    private val server = MockWebServer()

    @Before
    fun setUp() {
        server.start()
        System.setProperty(ServerSetting.PROPERTY, server.url("/").toString())
    }

    @After
    fun tearDown() {
        System.clearProperty(ServerSetting.PROPERTY)
        server.shutdown()
    }

    private fun get(host: String) = HttpRequest2.Builder().apply {
        setUrl("http://$host:${server.port}")
        queryUri = "/cfg"
        addQueryParam("sid", "1206")
    }.build().execute()

    @Test
    fun unresolvedHostGoesToTheLookedUpIpOnceALookupAnswers() {
        // The first reply is the lookup answer. Its type 5 (CNAME) record is skipped, and the type
        // 1 record supplies the IP.
        server.enqueue(MockResponse().setBody("""{"Answer":[{"name":"ab.invalid.","type":5,"data":"x"},{"name":"ab.invalid.","type":1,"data":"127.0.0.1"}]}"""))
        server.enqueue(MockResponse().setBody("ok"))
        // The response body comes back with "\r\n" appended.
        assertEquals("ok\r\n", get("ab.invalid").body)
        assertEquals("/resolve?name=ab.invalid", server.takeRequest().path)
        val sent = server.takeRequest()
        assertEquals("/cfg?sid=1206", sent.path)
        // The resolved IP stays cached in HostConfigs under the host name.
        assertEquals(listOf("127.0.0.1"), HostConfigs.resolve("ab.invalid")!!.ips)

        // No A record: the request fails, and the host isn't looked up again for five minutes.
        server.enqueue(MockResponse().setBody("""{"Status":3}"""))
        assertTrue(runCatching { get("cd.invalid") }.exceptionOrNull() is UnknownHostException)
        assertTrue(runCatching { get("cd.invalid") }.exceptionOrNull() is UnknownHostException)
        // Three requests in all: the lookup and the GET for ab.invalid, and one lookup for
        // cd.invalid. The second cd.invalid request never reaches the server.
        assertEquals(3, server.requestCount)
    }
}
