/*
 * Checks ControlConfigTask end to end: it asks the server for AB function 473, decrypts the reply,
 * and saves gaid_request_toplimit under ad_sdk_mopub_control_count. The encrypted helper plays the
 * server, DES-encrypting the JSON with the decryptor's own key and Base64-encoding it. The app is
 * set up in order before the task is built: the server address goes into the ServerSetting
 * property, StoreUtils and AppConfig are initialised, and an Android ID is set. Saving happens off
 * the test thread, so the stored value is polled with waitFor.
 */
package adconfig

import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import com.cs.bd.common.app.AppConfig
import com.cs.bd.framework.utils.ServerSetting
import com.cs.bd.framework.utils.StoreUtils
import com.cs.bd.modular.MyApp
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.apache.commons.codec.binary.Base64
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prefs.PrefsHolder
import util.crypto.DesDecryptor

/** The request-limit config (AB function 473) and its ad_sdk_mopub_control_count store. */
@RunWith(RobolectricTestRunner::class)
class ControlConfigTaskTest {

    private val server = MockWebServer()

    @After fun tearDown() {
        System.clearProperty(ServerSetting.PROPERTY)
        server.shutdown()
    }

    private fun encrypted(text: String): MockResponse {
        val key = SecretKeyFactory.getInstance("DES").generateSecret(DESKeySpec(DesDecryptor.desKey.toByteArray()))
        return MockResponse().setBody(Base64.encodeBase64String(Cipher.getInstance("DES").apply { init(Cipher.ENCRYPT_MODE, key) }.doFinal(text.toByteArray())))
    }

    @Test
    fun limitIsStoredAndAReplyWithoutOneKeepsNoLimit() {
        server.start()
        System.setProperty(ServerSetting.PROPERTY, server.url("/").toString())
        val app = ApplicationProvider.getApplicationContext<MyApp>()
        StoreUtils.init(app)
        AppConfig.init(app)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2")
        // Reads -1 while nothing is stored, which tells a missing value apart from any saved
        // limit.
        val count = { PrefsHolder.getInstance(app).preferences.preferences.getInt("ad_sdk_mopub_control_count", -1) }
        val task = ControlConfigTask(app)

        server.enqueue(encrypted("""{"status":200,"datas":{"infos":{"cfgs":[{"gaid_request_toplimit":30}]}}}"""))
        task.checkConfig(false)
        // Only the sid parameter of the query is checked; the other parameters are not examined.
        assertEquals("sid=473", server.takeRequest(10, TimeUnit.SECONDS)!!.requestUrl!!.query!!.split('&').first { it.startsWith("sid=") })
        waitFor { count() == 30 }
        // Within 8 hours of a saved config, no new request unless forced.
        task.checkConfig(false)
        // Seeing no request within one second is taken as proof that the unforced call was
        // skipped.
        assertNull(server.takeRequest(1, TimeUnit.SECONDS))

        server.enqueue(encrypted("""{"status":200,"datas":{"infos":{"cfgs":[]}}}"""))
        task.checkConfig(true)
        assertNotNull(server.takeRequest(10, TimeUnit.SECONDS))
        // A config list with no entry saves 99999, the same no-limit value DilutePositionDao
        // reports for a position without a row.
        waitFor { count() == 99999 }
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            // Fails with timed out after 10 s instead of waiting forever.
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }
}
