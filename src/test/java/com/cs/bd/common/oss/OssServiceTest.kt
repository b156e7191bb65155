/*
 * Checks OssService.uploadImage against a MockWebServer that plays both the key server and the
 * object store. Each test points ServerSetting at the server, starts the app, runs AgreePrivacy
 * and uploads a file from the cache dir. upload blocks on a latch until the callback delivers the
 * URL or null. The first test checks the PUT's path, body and token header, and that the URL is
 * reused per file until the file changes. The second has the key server refuse, so the callback
 * must get null with no PUT.
 */
package com.cs.bd.common.oss

import android.os.Looper
import com.cs.bd.common.data.network.XKeysApiTest
import com.cs.bd.framework.utils.ServerSetting
import com.cs.bd.modular.AppHost
import com.therouter.TheRouter
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** OSS upload: an STS token from the key server, a put to the object store, the CDN URL back; no token, no upload. */
@RunWith(RobolectricTestRunner::class)
class OssServiceTest {

    private val server = MockWebServer()

    @After
    fun tearDown() {
        System.clearProperty(ServerSetting.PROPERTY)
        server.shutdown()
    }

    /**
     * Waits up to 20 s for the callback; if it never comes, url stays null, so a timeout looks the
     * same as a failed upload here.
     */
    private fun upload(path: String): String? {
        val latch = CountDownLatch(1)
        var url: String? = null
        // The assertions show the object key is face plus the file's .jpg extension; the
        // callback's second argument is ignored.
        OssService.getInstance().uploadImage(path, "face", true) { u, _ -> url = u; latch.countDown() }
        latch.await(20, TimeUnit.SECONDS)
        return url
    }

    @Test
    fun uploadImageFetchesATokenPutsTheFileAndCachesTheUrlPerFile() {
        val puts = mutableListOf<RecordedRequest>()
        var tokens = 0
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (request.path!!.startsWith("/api/v1/sts_token")) XKeysApiTest.stsTokenResponse().also { tokens++ }
                else if (request.path!!.startsWith("/example-oss-bucket/")) MockResponse().setHeader("ETag", "\"e\"").setHeader("x-oss-request-id", "1").also { puts.add(request) }
                else MockResponse().setResponseCode(404)
        }
        server.start()
        val base = "http://127.0.0.1:${server.port}"
        System.setProperty(ServerSetting.PROPERTY, base)
        val app = AppHost.start()
        TheRouter.runTask("AgreePrivacy") // common_init_agreed starts the key server's client and OSS
        shadowOf(Looper.getMainLooper()).idle()

        val file = File(app.cacheDir, "photo.jpg").apply { writeText("jpeg") }
        // The returned URL is the server base plus the object key, not the bucket path the PUT
        // went to.
        assertEquals("$base/face.jpg", upload(file.path))
        assertEquals("PUT", puts[0].method)
        assertEquals("/example-oss-bucket/face.jpg", puts[0].path)
        assertEquals("jpeg", puts[0].body.readUtf8())
        assertEquals("tk", puts[0].getHeader("x-oss-security-token"))
        // the same file again: the cached URL, no second put
        assertEquals("$base/face.jpg", upload(file.path))
        assertEquals(1, puts.size)
        // a new picture at the same path is uploaded again, with the token still valid
        file.writeText("jpeg2")
        // Moving the modified time 5 s forward makes sure the file's timestamp differs from the
        // first upload's, so the rewrite must be seen as a new picture.
        file.setLastModified(file.lastModified() + 5000)
        assertEquals("$base/face.jpg", upload(file.path))
        assertEquals(2, puts.size)
        // One token served all three uploads, so a still-valid token is reused rather than fetched
        // for each upload.
        assertEquals(1, tokens)
    }

    @Test
    fun aRefusedTokenFailsTheUploadWithoutAPut() {
        var puts = 0
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (request.path!!.startsWith("/api/v1/sts_token")) MockResponse().setBody("""{"error_code":1,"error_message":"denied","data":null}""")
                else MockResponse().setResponseCode(404).also { if (request.method == "PUT") puts++ }
        }
        server.start()
        System.setProperty(ServerSetting.PROPERTY, "http://127.0.0.1:${server.port}")
        val app = AppHost.start()
        TheRouter.runTask("AgreePrivacy")
        shadowOf(Looper.getMainLooper()).idle()

        val latch = CountDownLatch(1)
        // Starts non-null so the null assertion proves the callback set it; unlike upload, the
        // await's result is checked too.
        var url: String? = "none yet"
        val file = File(app.cacheDir, "photo.jpg").apply { writeText("jpeg") }
        OssService.getInstance().uploadImage(file.path, "face", true) { u, _ -> url = u; latch.countDown() }
        assertTrue(latch.await(20, TimeUnit.SECONDS))
        assertNull(url)
        assertEquals(0, puts)
    }
}
