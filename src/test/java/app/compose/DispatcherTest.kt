/*
 * Shows how the shared Dispatcher instance queues requests. 65 requests are enqueued while the
 * mock server holds every reply, so 64 fill the running queue and one waits. Once the latch opens,
 * the waiting request starts after a running one ends, and all 65 callbacks arrive.
 */
package app.compose

import app.http.response.HttpResponse2
import app.http2.HttpRequest2
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import request.RequestTask

/** The request queue AbTestRequest sends through: at most 64 run at once, the rest wait their turn. */
@RunWith(RobolectricTestRunner::class)
class DispatcherTest {
    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun atMost64RunAndAWaitingRequestStartsWhenOneEnds() {
        val release = CountDownLatch(1)
        server.dispatcher = object : okhttp3.mockwebserver.Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // Every reply is held until release opens or 10 s pass, which keeps all started
                // requests running while the queues are counted.
                release.await(10, TimeUnit.SECONDS)
                return MockResponse().setBody("ok")
            }
        }
        val done = CountDownLatch(65)
        val answers = mutableListOf<String>()
        val callback = object : Callback {
            override fun onFailure(e: Exception) = done.countDown()
            override fun onSuccess(response: HttpResponse2) {
                // Callbacks may run on several threads at once, so the list is only touched under
                // its own lock.
                synchronized(answers) { answers += response.body }
                done.countDown()
            }
        }
        val queue = Dispatcher.getInstance().queue
        repeat(65) {
            val request = HttpRequest2.Builder().apply { setUrl(server.url("/r$it").toString()) }.build()
            Dispatcher.getInstance().enqueue(RequestTask(request, callback))
        }
        // Counted right after enqueuing, before any reply can arrive: 64 run and the 65th waits.
        assertEquals(64, queue.runningQueue.size)
        assertEquals(1, queue.waitingQueue.size)

        release.countDown()
        assertTrue(done.await(20, TimeUnit.SECONDS))
        assertEquals(65, answers.count { it.startsWith("ok") })
        // The server counting 65 requests shows the waiting one was sent, not dropped.
        assertEquals(0, queue.waitingQueue.size)
        assertEquals(65, server.requestCount)
    }
}
