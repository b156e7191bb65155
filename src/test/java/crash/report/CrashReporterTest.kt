/*
 * Checks crash uploads against a MockWebServer found through the system property app.server.url.
 * Every upload is a gzip-compressed JSON POST to /apm/collect/crash, tagged with upload_scene
 * "direct". takeJson reads and decompresses one such request. CrashReporter.uploadAnr leaves a
 * file in CrashLogJava only when the post fails, and CrashUploadTask posts without writing one.
 */
package crash.report

import androidx.test.core.app.ApplicationProvider
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.GzipSource
import okio.buffer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CrashReporterTest {
    private val server = MockWebServer()
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    /**
     * A getter, so the directory is worked out again on every access.
     */
    private val logDir get() = File(context.filesDir, "CrashLogJava")

    @Before fun start() {
        server.start()
        System.setProperty("app.server.url", server.url("/").toString())
    }

    @After fun stop() {
        System.clearProperty("app.server.url")
        server.shutdown()
    }

    private fun takeJson(): JSONObject {
        val request = server.takeRequest()
        assertEquals("/apm/collect/crash", request.path)
        assertEquals("gzip", request.getHeader("Content-Encoding"))
        // The body is gunzipped before it is parsed as JSON, matching the Content-Encoding checked
        // just above.
        return JSONObject(GzipSource(request.body).buffer().readUtf8())
    }

    @Test
    fun anrLogIsPostedAndItsFileDeletedOnlyOnSuccess() {
        server.enqueue(MockResponse())
        CrashReporter(context).uploadAnr(JSONObject().put("crash_time", 5))
        val sent = takeJson()
        assertEquals(5, sent.getInt("crash_time"))
        assertEquals("direct", sent.getString("upload_scene"))
        // After a successful post the directory is empty. listFiles()!! requires the directory to
        // exist.
        assertEquals(0, logDir.listFiles()!!.size)

        server.enqueue(MockResponse().setResponseCode(500))
        CrashReporter(context).uploadAnr(JSONObject().put("crash_time", 6))
        takeJson()
        // A 500 leaves exactly one file, and its content is the JSON that failed to post.
        val kept = logDir.listFiles()!!.single()
        assertEquals(6, JSONObject(kept.readText()).getInt("crash_time"))

        CrashReporter(context).uploadAnr(JSONObject())
        // An empty JSON object is never posted, so the request count stays at 2.
        assertEquals(2, server.requestCount)
    }

    @Test
    fun uploadTaskPostsWithoutSaving() {
        server.enqueue(MockResponse())
        CrashUploadTask(JSONObject().put("crash_time", 7)).run()
        assertEquals("direct", takeJson().getString("upload_scene"))
        assertEquals(null, logDir.listFiles()?.takeIf { it.isNotEmpty() })
        server.shutdown()
        // With the local server shut down, the test expects postJson to this absolute URL to
        // report code 207.
        assertEquals(207, UploadClient.postJson("https://apmplus.volces.com/apm/collect/crash", "{}", false).code)
    }
}
