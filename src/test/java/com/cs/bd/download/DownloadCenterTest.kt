/*
 * Checks DownloadCenter against a MockWebServer that answers every request with 206 and a
 * Content-Range covering the whole body. download registers an observer, steps the main looper
 * until it sees COMPLETE or FAILED, then removes the observer. The test downloads a file, then
 * repeats it to show a finished file on disk is served without a request. It cancels to drop the
 * record and shows the next call fetches again. Finally it downloads a zip and checks it was
 * unpacked into the folder getUnzipDir reports.
 */
package com.cs.bd.download

import android.os.Looper
import androidx.lifecycle.Observer
import com.cs.bd.modular.AppHost
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The download center on Aria: a file (kept, then cancelled and fetched again), then a zip that it unpacks and names the folder of. */
@RunWith(RobolectricTestRunner::class)
class DownloadCenterTest {

    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    private fun download(url: String): TaskData {
        var last: TaskData? = null
        // A copy is kept, so the test checks the values as they were at the terminal event.
        val observer = Observer<TaskData> { if (it.state == DownloadState.COMPLETE || it.state == DownloadState.FAILED) last = it.copy() }
        DownloadCenter.download(url, null, observer)
        // A 20 s wall-clock limit; if no terminal state arrives, last stays null and the !! below
        // throws.
        val end = System.currentTimeMillis() + 20_000
        while (last == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) // the clock moves, as on a device
            // The sleep lets the download threads progress between looper steps.
            Thread.sleep(20)
        }
        // Removing the observer keeps later downloads of the same URL from reporting into this
        // call's result.
        DownloadCenter.removeObserver(url, observer)
        return last!!
    }

    @Test
    fun downloadsAFileAndUnzipsAZip() {
        AppHost.start()
        val zip = ByteArrayOutputStream().also { out ->
            // as zip tools write it: the folder's own entry first
            ZipOutputStream(out).use { it.putNextEntry(ZipEntry("a/")); it.putNextEntry(ZipEntry("a/b.txt")); it.write("inside".toByteArray()) }
        }.toByteArray()
        // a file server that answers ranges, as the CDN does
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val body = if (request.path!!.endsWith(".zip")) zip else "picture".toByteArray()
                // For the 7-byte picture this reads bytes 0-6/7, a full range in a single 206
                // answer.
                return MockResponse().setResponseCode(206).setHeader("Content-Range", "bytes 0-${body.size - 1}/${body.size}").setBody(Buffer().write(body))
            }
        }
        server.start()

        val file = download(server.url("/result/face.jpg").toString())
        assertEquals(DownloadState.COMPLETE, file.state)
        assertEquals("picture", File(file.filePath!!).readText())
        // finished and on disk: no second request; cancel drops the record, and the next download asks again
        val fileUrl = server.url("/result/face.jpg").toString()
        // The count is taken before the repeat, so an equal count afterwards shows no request went
        // out.
        val requests = server.requestCount
        assertEquals(file.filePath, download(fileUrl).filePath)
        assertEquals(requests, server.requestCount)
        DownloadCenter.cancel(fileUrl)
        assertEquals(DownloadState.COMPLETE, download(fileUrl).state)
        // After cancel the same URL is requested again and still completes.
        assertEquals(true, server.requestCount > requests)

        val url = server.url("/res/pack.zip").toString()
        val unzipped = download(url)
        assertEquals(DownloadState.COMPLETE, unzipped.state)
        // unzipPath equals getUnzipDir for the URL, so the folder can be found from the URL alone.
        assertEquals(DownloadCenter.getUnzipDir(url), unzipped.unzipPath)
        assertEquals("inside", File(unzipped.unzipPath, "a/b.txt").readText())
    }
}
