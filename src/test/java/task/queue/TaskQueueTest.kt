/*
 * Sends HttpRequest2 objects through TaskManager's queue and waits up to ten seconds on each one's
 * callbacks. The tests check that an error status is retried, that a 503 moves on to the next
 * address and that the last status is reported. They also check that an https address never gets a
 * cleartext answer, and that gzip-enabled requests to one host share one hostLoaders entry.
 */
package task.queue

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.holder.ValueHolder
import app.http.HttpRequest2
import http.ResponseDecoder
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.ServerSocket
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class TaskQueueTest {
    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    private class Outcome : TaskCallback {
        // Whichever callback fires releases the latch, so send can wait for either ending; text is
        // set only on success and code only on failure.
        val done = CountDownLatch(1)
        var text: String? = null
        var code: Int? = null
        override fun onFinished(result: HttpRequest2, holder: ValueHolder) { text = holder.value.toString(); done.countDown() }
        override fun onFailed(request: HttpRequest2, code: Int) { this.code = code; done.countDown() }
        override fun cancel(holder: HttpRequest2) {}
    }

    /** Posts a=1 to the paths (the first, then the fallbacks) through the queue, as the shield does. */
    @Suppress("UNCHECKED_CAST")
    private fun send(retries: Int, vararg paths: String, hostLoader: Boolean = false): Outcome {
        val outcome = Outcome()
        val request = HttpRequest2(server.url(paths[0]).toString(), outcome).apply {
            // Paths after the first become fallback URIs in the request's urls list; the cast is
            // unchecked, hence the suppression.
            paths.drop(1).forEach { (urls as ArrayList<Any>).add(server.url(it).toUri()) }
            setRetryCount(retries)
            parameters = hashMapOf("a" to "1")
            method = 1
            responseHandler = ResponseDecoder()
            gzipEnabled = hostLoader
        }
        TaskManager.getInstance(ApplicationProvider.getApplicationContext<Context>()).addTask(request)
        assertTrue(outcome.done.await(10, TimeUnit.SECONDS))
        return outcome
    }

    @Test
    fun aFailedAttemptIsRetriedA503MovesToTheNextAddressAndTheLastStatusIsReported() {
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setBody("ok"))
        assertEquals("ok", send(1, "/a").text)
        // Retry count 1 allows one more attempt after the 500, so /a is requested twice, each time
        // with the same a=1 body.
        repeat(2) {
            val sent = server.takeRequest()
            assertEquals("/a", sent.path)
            assertEquals("a=1", sent.body.readUtf8())
        }

        server.enqueue(MockResponse().setResponseCode(503))
        server.enqueue(MockResponse().setResponseCode(500))
        // Only /b and /c are hit here, four requests in all with the two above, so the 500 from /c
        // reaches onFailed with no further attempt although the retry count is 2.
        assertEquals(500, send(2, "/b", "/c").code)
        assertEquals(listOf("/b", "/c"), listOf(server.takeRequest().path, server.takeRequest().path))
        assertEquals(4, server.requestCount)
    }

    @Test
    fun anHttpsAddressIsNeverSentInCleartext() {
        // a server that answers plain HTTP and hangs up on a TLS handshake
        val plain = ServerSocket(0)
        thread {
            plain.accept().use { socket ->
                if (socket.getInputStream().read() == 'P'.code) {
                    // Only a connection whose first byte is 'P', as in a cleartext POST, gets this
                    // reply; a TLS handshake opens with another byte and is hung up on.
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: close\r\n\r\nok".toByteArray())
                }
            }
        }
        val outcome = Outcome()
        val request = HttpRequest2("https://127.0.0.1:${plain.localPort}/s", outcome).apply {
            // No retries are allowed, because the socket accepts just one connection.
            setRetryCount(0)
            parameters = hashMapOf("a" to "1")
            method = 1
            responseHandler = ResponseDecoder()
        }
        TaskManager.getInstance(ApplicationProvider.getApplicationContext<Context>()).addTask(request)
        assertTrue(outcome.done.await(10, TimeUnit.SECONDS))
        plain.close()
        // A null text means onFinished never ran, so onFailed released the latch and no cleartext
        // "ok" came back.
        assertEquals(null, outcome.text)
    }

    @Test
    fun hostLoaderRequestsAreAnsweredAndKeepOneLoaderPerHost() {
        server.enqueue(MockResponse().setBody("one"))
        server.enqueue(MockResponse().setBody("two"))
        assertEquals("one", send(0, "/x", hostLoader = true).text)
        assertEquals("two", send(0, "/y", hostLoader = true).text)
        val loaders = TaskManager.getInstance(ApplicationProvider.getApplicationContext<Context>()).responseCache.hostLoaders
        assertEquals(listOf(server.hostName), loaders.keys.toList())
    }
}
