/*
 * Checks two things on the client that OkHttpClientHolder builds. Marker headers set on a request
 * are taken off before it reaches a local MockWebServer. A call that fails is rerun by
 * RetryScheduler only when the network comes back, and only up to its retry count.
 */
package interceptor

import androidx.test.core.app.ApplicationProvider
import com.cs.bd.oldface.http.retrofit.OkHttpClientHolder
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class InterceptorTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    /** The face client, which adds the interceptors. */
    private val client = OkHttpClientHolder(context).client

    @Test
    fun markersStayOffTheWireAndAFailedCallRerunsWhenTheNetworkReturns() {
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody("ok"))
        server.start()
        val request = Request.Builder().url(server.url("/x"))
            .header("log_switch_key", "1").header("retry_after_net_ok_key", "k").header("repeat_request_key", "r")
            .build()
        assertEquals("ok", client.newCall(request).execute().body!!.string())
        val sent = server.takeRequest()
        // takeRequest gives what the server actually received, so a null here means the client
        // removed the marker before sending.
        assertNull(sent.getHeader("retry_after_net_ok_key"))
        assertNull(sent.getHeader("repeat_request_key"))
        // After shutdown the server's URL refuses connections, so every run of the failing request
        // below ends in an IOException, which the empty catch swallows.
        server.shutdown()

        var runs = 0
        val failing = Request.Builder().url(server.url("/x")).header("retry_after_net_ok_key", "k2").build()
        val call = Runnable {
            runs++
            try { client.newCall(failing).execute() } catch (expected: IOException) { }
        }
        val scheduler = RetryScheduler(context).also { RetryScheduler.instance = it }
        // The key k2 is the one in the failing request's marker header, and the next assertion
        // shows that call runs the task immediately, once.
        scheduler.call("k2", 2, call)
        assertEquals(1, runs)
        scheduler.onNetworkChanged(false)
        assertEquals(1, runs)
        // Each online change reruns the call once, taking runs from 1 to 2 to 3 and using up the
        // two reruns allowed.
        scheduler.onNetworkChanged(true)
        scheduler.onNetworkChanged(true)
        assertEquals(3, runs)   // two tries allowed after the first, then it stops
        scheduler.onNetworkChanged(true)
        assertEquals(3, runs)
    }
}
