/*
 * Starts the app against a local backend whose shield config covers the device's own country. It
 * then checks that after consent an ad loads, the shield's alarm turns ads off, a shielded request
 * fails, and a returning network triggers a fresh shield query. The backend file and the server
 * URL are passed as system properties, which are cleared at the end.
 */
package ad

import ad.chain.AdListenerHolder
import ad.chain.Recorder
import ad.sdk.util.AdStatisticsUploader
import ad.shield.AvoiderConfig
import ad.shield.ShieldManager
import adrequest.AdContextInfo
import android.app.Activity
import android.app.AlarmManager
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import scheduler.TaskScheduler
import java.time.Duration
import backend.LocalBackend
import com.cs.bd.business.ad.manager.sdk.AdSdkInitializer
import com.cs.bd.business.ad.manager.sdk.loader.AdSdkPlatformManager
import com.cs.bd.framework.utils.ServerSetting
import com.cs.bd.modular.AppHost
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.therouter.TheRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class AdSdkStartTest {

    /**
     * Polls for up to 30 s. Each round drains the main looper so posted work runs, then sleeps 20
     * ms so background threads can progress. On timeout, check throws an IllegalStateException
     * that names what was awaited.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun afterConsentTheAdSdkStartsAdsLoadAndTheShieldsAlarmAndNetworkReceiverGetTheNoAdDecisionThatAdsObey() {
        // The backend shields this device's country.
        val settings = JsonParser.parseString(File("../stubs/backend/backend.json").readText()).asJsonObject
        // Adds the JVM's default country to the shielded list; the stub file itself is left
        // untouched and a temporary copy is used instead.
        settings.getAsJsonObject("shield").add("countries", JsonArray().apply { add(Locale.getDefault().country) })
        val file = File.createTempFile("backend", ".json").apply { writeText(settings.toString()); deleteOnExit() }
        System.setProperty("backend.config", file.path)
        val backend = LocalBackend.start(0)
        System.setProperty(ServerSetting.PROPERTY, backend.url())
        try {
            val app = AppHost.start()
            TheRouter.runTask("AgreePrivacy")
            waitFor("the ad SDK's start") { AdSdkInitializer.isInitialized() && ShieldManager.instance != null }
            assertEquals(app.packageName, AdListenerHolder.getInstance(app).config.appId)
            val prefs = AvoiderConfig.getPreferences(app)
            // Before the shield has answered, noad is unset, so ads may load.
            assertTrue(!prefs.getBoolean("noad", false))
            // An ad request gets its module's tree from the ad server and loads its child through the app's platforms.
            val first = Recorder()
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            AdStatisticsUploader.upload(AdContextInfo(AdContextInfo.Request(app, 1202, first)
                .apply { loader = AdSdkPlatformManager.getLoader(activity, 5000, 1, null) }))
            assertEquals(listOf("request gm_1202", "finish"), first.await().events)

            // The shield's hourly alarm fires and asks the server.
            val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
            // single fails unless exactly one scheduled alarm carries this action.
            val shieldAlarm = alarms.scheduledAlarms.single {
                shadowOf(it.operation).savedIntent.action == app.packageName + ".commerce.action.alarm.CsAdSdk"
            }
            alarms.fireAlarm(shieldAlarm)
            // Waiting on reqTime means noad is already in place when it is checked next.
            waitFor("the shield's answer") { prefs.getLong("reqTime", 0L) > 0L }   // stored last
            assertTrue(prefs.getBoolean("noad", false))
            assertEquals(1, ShieldManager.instance!!.calculateCdays(System.currentTimeMillis()))

            val shielded = Recorder()
            AdStatisticsUploader.upload(AdContextInfo(AdContextInfo.Request(app, 1202, shielded)))
            // Read without await: the refusal is expected to be recorded before upload returns.
            assertEquals(listOf("fail 21"), shielded.events)

            // Hours later the network comes back: its receiver (registered 6 s after the start) asks again.
            val manager = ShieldManager.instance!!
            // Clearing the last request time and noad lets a new query go out and makes its answer
            // visible.
            manager.lastRequestTime = 0L
            prefs.edit().putBoolean("noad", false).commit()
            // Advances the scheduler thread's clock by 6 s so the delayed receiver registration
            // runs.
            shadowOf(TaskScheduler.getInstance().handler.looper).idleFor(Duration.ofSeconds(6))
            val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
            val network = connectivity.activeNetworkInfo
            // Dropping the network first matters, because the monitors here act on a change from
            // down to up, not on a repeated up.
            shadowOf(connectivity).setActiveNetworkInfo(null)
            app.sendBroadcast(Intent("android.net.conn.CONNECTIVITY_CHANGE"))
            // Delivers the loss before the network is restored, so the two states are seen
            // separately.
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(connectivity).setActiveNetworkInfo(network)
            app.sendBroadcast(Intent("android.net.conn.CONNECTIVITY_CHANGE"))
            waitFor("the shield's second answer") { prefs.getBoolean("noad", false) }
        } finally {
            backend.stop()
            // Cleared so that later tests do not start against this run's backend.
            System.clearProperty(ServerSetting.PROPERTY)
            System.clearProperty("backend.config")
        }
    }
}
