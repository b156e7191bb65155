/*
 * Drives YoungFaceResultViewModel.fullGenerateAgingResult end to end against one MockWebServer,
 * which plays the token endpoint, the object store, the face-aging API and the result download.
 * ServerSetting.PROPERTY points the app at the server. The dispatcher routes by path prefix,
 * records each face-aging request in agingRequests, and answers it with whatever agingReply holds
 * at that moment. The test first runs a chain that succeeds and checks the recorded request's
 * header, JSON body, api_key, DES-encrypted device parameter and HMAC signature. It then swaps in
 * an error reply and checks that the chain stops without downloading.
 */
package com.cs.bd.youngFace

import android.app.Application
import android.os.Looper
import com.cs.bd.common.data.network.XKeysApiTest
import com.cs.bd.flavors.configs.ConfigGraphics
import com.cs.bd.framework.utils.ServerSetting
import com.cs.bd.modular.AppHost
import com.therouter.TheRouter
import java.io.File
import java.time.Duration
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.apache.commons.codec.binary.Base64
import org.apache.commons.codec.digest.HmacUtils
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The aging chain of the young-face screens: OSS upload, the signed face-aging request, the download. */
@RunWith(RobolectricTestRunner::class)
class YoungFaceResultTest {

    private val server = MockWebServer()
    private val agingRequests = mutableListOf<RecordedRequest>()
    /**
     * The dispatcher thread reads this on every face-aging call, so setting it before generate
     * decides what the next chain receives.
     */
    private var agingReply = ""

    @After
    fun tearDown() {
        // Cleared so that this server's base URL does not carry over into later tests in the same
        // JVM.
        System.clearProperty(ServerSetting.PROPERTY)
        server.shutdown()
    }

    /**
     * The chain runs on an IO coroutine while this thread idles the main looper in 50 ms steps;
     * otherwise callbacks posted to the main thread would never run and the job would not finish.
     * Waiting stops after 30 s, and getCompleted then throws if the job is still running.
     */
    private fun generate(app: Application, photo: File): String? {
        val vm = YoungFaceResultViewModel(app)
        // The age argument of 5 is what the test later expects as target_age in the JSON body.
        val job = GlobalScope.async(Dispatchers.IO) { vm.fullGenerateAgingResult(app, photo.path, 5) }
        val end = System.currentTimeMillis() + 30_000
        while (!job.isCompleted && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        return job.getCompleted()
    }

    @Test
    fun uploadsRequestsAge5SignedAndDownloadsTheResultOrReportsAFailedRequest() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!
                return when {
                    path.startsWith("/api/v1/sts_token") -> XKeysApiTest.stsTokenResponse()
                    // Only face-aging calls are recorded, so agingRequests.size counts chain
                    // attempts that reached the aging step.
                    path.startsWith("/api/public/v1/graphics/face_aging") -> MockResponse().setBody(agingReply).also { agingRequests.add(request) }
                    // A 206 whose Content-Range covers all 6 bytes gives the downloader the whole
                    // body "young!" in one partial response.
                    path.startsWith("/result/") -> MockResponse().setResponseCode(206).setHeader("Content-Range", "bytes 0-5/6").setBody(Buffer().writeUtf8("young!"))
                    else -> MockResponse().setHeader("ETag", "\"e\"") // the object store's put
                }
            }
        }
        // as on a device, where Retrofit hands its callbacks to the main thread
        System.setProperty("java.vm.name", "Dalvik")
        // The server must be started before its port is known, and only then can the base URL be
        // built and published.
        server.start()
        val base = "http://127.0.0.1:${server.port}"
        System.setProperty(ServerSetting.PROPERTY, base)
        val app = AppHost.start()
        // The idle that follows lets anything the AgreePrivacy task posted to the main looper run
        // before the view model is made.
        TheRouter.runTask("AgreePrivacy")
        shadowOf(Looper.getMainLooper()).idle()
        val photo = File(app.cacheDir, "me.jpg").apply { writeText("jpeg") }

        agingReply = """{"error_code":0,"data":{"result_url":"$base/result/young.jpg","request_id":"r1"}}"""
        // The locale is set before the chain runs, so the lang decrypted from the device parameter
        // reflects it. It is put back to US right after the chain.
        Locale.setDefault(Locale("zh")) // a locale with no country
        assertEquals("young!", File(generate(app, photo)!!).readText())
        Locale.setDefault(Locale.US)
        val request = agingRequests[0]
        assertEquals("des", request.getHeader("X-Crypto"))
        val body = request.body.readUtf8()
        val payload = JSONObject(body)
        // image_url is the server base plus the uploaded file's name, so the URL passed to the
        // aging call points at the mock store's upload.
        assertEquals("$base/me.jpg", payload.getString("image_url"))
        assertEquals(5, payload.getInt("target_age"))
        val url = request.requestUrl!!
        assertEquals(ConfigGraphics.API_KEY, url.queryParameter("api_key"))
        val des = Cipher.getInstance("DES/ECB/PKCS5Padding").apply {
            // The DES key is the Base64-decoded ConfigGraphics.SECRET_KEY, used with ECB and PKCS5
            // padding to read the device query parameter.
            init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(DESKeySpec(Base64.decodeBase64(ConfigGraphics.SECRET_KEY))))
        }
        assertEquals("zh", JSONObject(String(des.doFinal(Base64.decodeBase64(url.queryParameter("device"))))).getString("lang"))
        // The string to sign is the method, the path, the still-encoded query and the raw body
        // joined by newlines. It is signed with HMAC-SHA256 keyed by API_SECRET and compared in
        // URL-safe Base64 without padding.
        val signed = "POST\n/api/public/v1/graphics/face_aging\n${url.encodedQuery}\n$body"
        val mac = HmacUtils.getInitializedMac("HmacSHA256", ConfigGraphics.API_SECRET.toByteArray()).doFinal(signed.toByteArray())
        assertEquals(Base64.encodeBase64URLSafeString(mac), request.getHeader("X-Signature"))

        // the server refuses: no result, nothing downloaded
        agingReply = """{"error_code":3,"error_message":"no face","data":null}"""
        // requestCount is taken before the failing run. Exactly one more request, the recorded
        // face-aging call, must follow, so there is neither a new upload nor a download.
        val downloads = server.requestCount
        assertNull(generate(app, photo))
        assertEquals(2, agingRequests.size)
        assertEquals(downloads + 1, server.requestCount)
    }
}
