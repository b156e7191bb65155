package backend

import android.app.Application
import android.os.Looper
import com.cs.bd.buytracker.data.http.IpProvider
import com.cs.bd.common.data.network.NetworkModule
import com.cs.bd.common.oss.OssService
import com.cs.bd.framework.utils.ServerSetting
import com.cs.bd.framework.utils.StoreUtils
import com.cs.bd.modular.AppHost
import com.cs.bd.network.internalServer.interceptor.ReqQueryParamInterceptor
import com.cs.bd.network.internalServer.interceptor.ReqSignatureInterceptor
import com.cs.statistic.StatisticsManager
import com.cs.statistic.beans.PostBean
import com.cs.statistic.connect.BaseConnectHandle
import com.cs.statistic.connect.BasicConnHandle
import crash.report.UploadClient
import java.awt.image.BufferedImage
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.apache.commons.codec.binary.Base64
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.therouter.TheRouter

/** The app's jobs against the local backend stand-in, through the app's clients where they are in the build. */
@RunWith(RobolectricTestRunner::class)
class LocalBackendTest {

    private lateinit var backend: LocalBackend
    private val http = OkHttpClient()
    private val json = "application/json".toMediaType()

    @Before
    fun start() {
        backend = LocalBackend.start(0)
        System.setProperty(ServerSetting.PROPERTY, backend.url())
    }

    @After
    fun stop() {
        System.clearProperty(ServerSetting.PROPERTY)
        backend.stop()
    }

    /** The app as it starts and once the agreement is accepted, its servers pointed at the stand-in. */
    private fun startApp(): Application {
        val app = AppHost.start()
        TheRouter.runTask("AgreePrivacy")
        shadowOf(Looper.getMainLooper()).idle()
        return app
    }

    private fun get(url: String) = http.newCall(Request.Builder().url(url).build()).execute()

    private fun post(path: String, body: String, signature: String) = http.newCall(
        Request.Builder().url(backend.url() + path).header("X-Signature", signature).post(body.toRequestBody(json)).build()
    ).execute()

    private fun hmac(secret: String, text: String) =
        Mac.getInstance("HmacSHA256").run { init(SecretKeySpec(secret.toByteArray(), algorithm)); doFinal(text.toByteArray()) }

    private fun des(mode: Int, key: String, data: ByteArray) =
        Cipher.getInstance("DES/ECB/PKCS5Padding").run { init(mode, SecretKeySpec(key.toByteArray(), 0, 8, "DES")); doFinal(data) }

    private fun decrypt(key: String, text: String) = JSONObject(String(des(Cipher.DECRYPT_MODE, key, Base64.decodeBase64(text))))

    @Test
    fun photoIsUploadedThenAgedAndSwappedFromItsOwnBytes() {
        val app = startApp()
        // what common_init and common_init_agreed do (their provider isn't in the build yet)
        StoreUtils.init(app)
        NetworkModule.init(app)
        OssService.getInstance().initOSS(app)
        val photo = BufferedImage(16, 8, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 16) for (y in 0 until 8) photo.setRGB(x, y, if (x < 8) 0xff0000 else 0x0000ff)
        val file = File(app.cacheDir, "photo.jpg").also { ImageIO.write(photo, "jpg", it) }
        val latch = CountDownLatch(1)
        var url: String? = null
        OssService.getInstance().uploadImage(file.path, "face", false) { u, _ -> url = u; latch.countDown() }
        latch.await(20, TimeUnit.SECONDS)
        assertEquals("${backend.url()}/face.jpg", url)
        assertArrayEquals(file.readBytes(), get(url!!).body!!.bytes())

        // face aging, signed as the face-aging client signs (its client isn't in the build yet)
        val query = "api_key=letuya_graphics&device=d&timestamp=1"
        val path = "/api/public/v1/graphics/face_aging?$query"
        val body = """{"async":0,"image_url":"$url","target_age":80}"""
        fun aging(secret: String) = post(path, body, Base64.encodeBase64URLSafeString(
            hmac(secret, "POST\n/api/public/v1/graphics/face_aging\n$query\n$body")))
        assertEquals(401, aging("wrong").code)
        val aged = JSONObject(aging("letuya-graphics-secret").body!!.string()).getJSONObject("data").getString("result_url")
        val agedPixel = ImageIO.read(get(aged).body!!.byteStream()).getRGB(2, 2)
        assertTrue(agedPixel shr 16 and 255 < 200 && agedPixel shr 8 and 255 > 40)

        // the gender swap, signed by the app's GoCloud interceptors
        val client = OkHttpClient.Builder()
            .addInterceptor(ReqQueryParamInterceptor().apply {
                addQueryParam("api_key", "letuya_gocloud"); addQueryParam("timestamp", "1"); addQueryParam("device", "e30")
            })
            .addInterceptor(ReqSignatureInterceptor().readSignatureKey("letuya-gocloud-secret")).build()
        val swap = Request.Builder().url(backend.url() + "/api/v1/swap_gender")
            .post("""{"url":"$url","gender_info":[{"gender":1}]}""".toRequestBody(json)).build()
        val swapped = JSONObject(client.newCall(swap).execute().body!!.string()).getString("image")
        val mirrored = ImageIO.read(get(swapped).body!!.byteStream()).getRGB(2, 2)
        assertTrue(mirrored and 255 > 200 && mirrored shr 16 and 255 < 80)
    }

    @Test
    fun statisticsAndCrashLogsAreStoredAndAnswered() {
        val app = startApp()
        BaseConnectHandle.sIpList = arrayOf("stat.example")
        val handle = BasicConnHandle(app)
        val bean = PostBean().apply { mData = "1||a"; mDataOption = 7; mNext = PostBean().apply { mData = "1||b" } }
        handle.postData(bean)
        assertEquals(PostBean.STATE_POSTED, bean.mNext.mState)
        assertEquals(listOf("1||a", "1||b"), File(backend.dataDir(), "stat/7.log").readLines())
        StatisticsManager.initBasicInfo(app.packageName, "200", arrayOf("stat.example"), null)
        StatisticsManager.getInstance(app)
        val switch = handle.getCtrlInfo()["104"]!!
        assertTrue(switch.validTime > System.currentTimeMillis())

        assertEquals(0, UploadClient.postJson("https://apmplus.volces.com/apm/collect/crash", """{"log":"x"}""", true).code)
        assertEquals("""{"log":"x"}""", File(backend.dataDir(), "crash/crash-1.json").readText())
        assertEquals(400, UploadClient.postJson("https://apmplus.volces.com/apm/collect/crash", "not json", false).code)
    }

    @Test
    fun trackerAbDnsAndIpLookupAnswerFromWhatTheyHold() {
        // the buy tracker's wire form: DES-ECB bodies, X-Signature over the plain body
        fun tracker(api: String, fields: String): JSONObject {
            val plain = """{"phead":{"pkgName":"p","androidid":"a1"},"prodKey":"letuya_product_key"$fields}"""
            val sent = Base64.encodeBase64URLSafeString(des(Cipher.ENCRYPT_MODE, "CHANGEME", plain.toByteArray()))
            val signature = Base64.encodeBase64String(hmac("letuya_access_key", "POST\n/$api\nnull\n$plain"))
            return decrypt("CHANGEME", post("/$api", sent, signature).body!!.string())
        }
        assertEquals(0, tracker("ISO1818014", "").getInt("status"))
        assertEquals(-1, tracker("ISO1818002", "").getJSONObject("data").getInt("userFrom"))
        assertEquals(1, tracker("ISO1818014", "").getInt("status"))
        assertEquals("1", tracker("ISO1818005", ""","type":"pay"""").getString("msg"))
        assertEquals("2", tracker("ISO1818015", ""","type":"pay"""").getString("msg"))

        // the AB server, for two sids, one of them the ad SDK's request-limit config
        val signed = "prodkey=LETUYAPRODKEY01&sid=1206%2C473&pkgname=p"
        val ab = http.newCall(Request.Builder().url(backend.url() + "/cfg?prodkey=LETUYAPRODKEY01&sid=1206,473&pkgname=p")
            .header("X-Signature", Base64.encodeBase64String(hmac("LETUYAACCESSKEY01", "GET\n/cfg\n$signed\n"))).build()).execute()
        val datas = decrypt("DES_KEY_PLACEHOLDER", ab.body!!.string()).getJSONObject("datas")
        assertEquals(30, datas.getJSONObject("infos_473").getJSONArray("cfgs").getJSONObject(0).getInt("gaid_request_toplimit"))
        assertTrue(datas.has("infos_1206"))

        val dns = JSONObject(get(backend.url() + "/resolve?name=localhost").body!!.string())
        assertEquals("127.0.0.1", dns.getJSONArray("Answer").getJSONObject(0).getString("data"))
        assertEquals("127.0.0.1", runBlocking { IpProvider.fetchIPv6ByNetwork() })
    }
}
