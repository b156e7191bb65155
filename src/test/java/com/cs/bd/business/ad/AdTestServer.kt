/*
 * Fakes the ad server with MockWebServer: position stores a JSON module tree per virtual id, and
 * dispatch answers each request by its vmid query parameter. start and stop set and clear the
 * system property that points the app at this server. The await helpers pump the main looper for
 * work that the server's thread posts back.
 */
package com.cs.bd.business.ad

import adstandin.StandInAdActivity
import android.app.Activity
import android.os.Looper
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The ad server's module trees (the app.server.url setting points the ad SDK here): each ad
 * position is served as one module whose children are the slots tried in order.
 */
class AdTestServer : Dispatcher() {

    private val server = MockWebServer()
    private val modules = mutableMapOf<String, String>()

    fun start() = apply {
        server.dispatcher = this
        server.start()
        System.setProperty("app.server.url", server.url("/").toString())
    }

    fun stop() {
        System.clearProperty("app.server.url")
        server.shutdown()
    }

    /** Serves position [vmid] as ads of [adType], one child per (ad source, real id) in order. */
    fun position(vmid: String, adType: Int, vararg slots: Pair<Int, String>) {
        // Children take module ids from 2 up and sort from 0 in argument order, under parent
        // module 1; two slots give module ids 2 and 3 with sort 0 and 1.
        val children = slots.mapIndexed { i, (source, id) ->
            """{"module_id":${i + 2},"ad_source":$source,"ad_type":$adType,"ad_id":"$id","sort":$i}"""
        }
        modules[vmid] = """{"p_module":{"module_id":1,"ad_type":$adType,"flow_request_overtime":30},"c_module":[${children.joinToString(",")}]}"""
    }

    override fun dispatch(request: RecordedRequest): MockResponse {
        // An unknown or missing vmid gets 404.
        val body = modules[request.requestUrl?.queryParameter("vmid")] ?: return MockResponse().setResponseCode(404)
        return MockResponse().setBody(body)
    }

    companion object {
        const val GROMORE = 70
        const val TOPON = 76

        /** Runs the main looper until [done] holds (the ad server answers on another thread). */
        fun await(what: String, done: () -> Boolean) {
            // After ten seconds of wall time the assertion fails, naming what was awaited.
            val end = System.currentTimeMillis() + 10_000
            while (!done()) {
                assertTrue("waited for $what", System.currentTimeMillis() < end)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
                // The real sleep leaves the server's thread time to answer, and the next looper
                // step runs what that answer posted.
                Thread.sleep(10)
            }
        }

        /** The page of its own that a full-screen ad opens from [from], opened as the system would. */
        fun adPage(from: Activity): Activity {
            // Waits until the next started intent targets StandInAdActivity, then builds that
            // activity from it; nextStartedActivity also takes the intent off the queue.
            await("the ad's page") { shadowOf(from).peekNextStartedActivity()?.component?.className == StandInAdActivity::class.java.name }
            return Robolectric.buildActivity(StandInAdActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        }
    }
}
