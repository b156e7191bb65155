/*
 * Runs one MockWebServer whose dispatcher answers, by path, every request the aging screens make,
 * and boots the app pointed at it. The dispatcher runs on the server's threads while tests read
 * ages on the main thread, hence the CopyOnWriteArrayList and the volatile flags that tests flip
 * between requests. The companion helpers wait on Robolectric's main looper for dialogs, panels
 * and started activities. They also script the reward-ad, album and save-permission steps the
 * screen tests share. startApp must run before any helper, and stop must run after each test.
 */
package com.cs.bd.youngFace

import adstandin.StandInAds
import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.cs.bd.album.AlbumActivity
import com.cs.bd.album.AlbumContract
import com.cs.bd.album.data.AlbumResult
import com.cs.bd.business.ad.AdTestServer
import com.cs.bd.business.user.UserHelper
import com.cs.bd.buytracker.data.http.model.vrf.UserInfo
import com.cs.bd.camera.funcUnlock.R as UnlockR
import com.cs.bd.camera.oldFace.R
import com.cs.bd.common.data.network.XKeysApiTest
import com.cs.bd.flavors.configs.ConfigAd
import com.cs.bd.framework.utils.ServerSetting
import com.cs.bd.modular.AppHost
import com.cs.bd.modular.MyApp
import com.therouter.TheRouter
import java.io.File
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import okio.Buffer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * The servers of the aging chain on MockWebServer: the STS token, the object store's put, the
 * face-aging API (refusing while [refuse] is set, silent while [hang] is), the result downloads and
 * the ad positions set in [ads]; the app's other start-up requests get 404. Starts the app agreed, pointed at it.
 */
class AgingServer {
    val server = MockWebServer()
    /**
     * Every target_age the aging API receives, in arrival order, including refused and unanswered
     * requests.
     */
    val ages = CopyOnWriteArrayList<Int>()
    /**
     * Read on the server thread at each aging request, so a change applies from the next request
     * onward.
     */
    @Volatile var refuse = false
    @Volatile var hang = false
    /** The ad server's module trees, for the reward ad of the unlock panel. */
    val ads = AdTestServer()

    fun startApp(): MyApp {
        // Set before start, so every request, the first included, goes through this dispatcher.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // The branches are tried in order: the token path first, then any PUT, so an
                // upload never reaches the aging or ad branches.
                val path = request.path!!
                return when {
                    path.startsWith("/api/v1/sts_token") -> XKeysApiTest.stsTokenResponse()
                    request.method == "PUT" -> MockResponse().setHeader("ETag", "\"e\"")
                    path.startsWith("/api/public/v1/graphics/face_aging") -> {
                        // The age is recorded before hang and refuse are checked, so failed and
                        // unanswered requests still count in ages.
                        val age = JSONObject(request.body.readUtf8()).getInt("target_age")
                        ages.add(age)
                        // NO_RESPONSE keeps the connection open without replying, so only the
                        // client's own timeout ends the request.
                        if (hang) return MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE)
                        MockResponse().setBody(
                            if (refuse) """{"error_code":3,"error_message":"busy","data":null}"""
                            else """{"error_code":0,"data":{"result_url":"${server.url("/result/age$age.jpg")}","request_id":"r$age"}}"""
                        )
                    }
                    // Answers any download with a 206 and the six characters at indices 8 to 13 of
                    // the path. For example, /result/age60.jpg gives "age60.", matching the total
                    // of 6 in Content-Range.
                    path.startsWith("/result/") -> MockResponse().setResponseCode(206)
                        .setHeader("Content-Range", "bytes 0-5/6").setBody(Buffer().writeUtf8(path.substring(8, 14)))
                    else -> ads.dispatch(request)
                }
            }
        }
        System.setProperty("java.vm.name", "Dalvik") // Retrofit hands its callbacks to the main thread, as on a device
        server.start()
        // Set once start has chosen a port, and before the app is started.
        System.setProperty(ServerSetting.PROPERTY, "http://127.0.0.1:${server.port}")
        val app = AppHost.start()
        TheRouter.runTask("AgreePrivacy")
        // Idling runs whatever the start-up and the privacy task posted to the main looper, before
        // the test begins.
        shadowOf(Looper.getMainLooper()).idle()
        return app
    }

    fun stop() {
        // Cleared first, because system properties are shared by the whole JVM and a later test
        // would otherwise inherit this port.
        System.clearProperty(ServerSetting.PROPERTY)
        server.shutdown()
    }

    companion object {
        /**
         * Returns the same cache file on every call, rewritten with the same four characters.
         */
        fun photo(app: MyApp): File = File(app.cacheDir, "me.jpg").apply { writeText("jpeg") }

        /** Runs the main looper (and its clock) until [done], for at most 20 s. */
        fun runUntil(done: () -> Boolean) {
            // The 20 s limit is wall-clock time, while each pass moves the looper clock on by 100
            // ms. On timeout it returns without failing, so the caller's next assertion reports
            // the failure.
            val end = System.currentTimeMillis() + 20_000
            while (!done() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                // The real sleep lets the server and HTTP client threads make progress between
                // looper passes.
                Thread.sleep(20)
            }
        }

        /** Waits for a confirm dialog (no face, or the request's failure) and returns its text. */
        fun dialogText(after: Dialog?): Pair<Dialog, String> {
            // Skips the dialog passed as after by identity, so a second call waits for a new
            // dialog even while the old one is still the latest.
            runUntil { ShadowDialog.getLatestDialog().let { it != null && it !== after && it.isShowing } }
            val dialog = ShadowDialog.getLatestDialog()
            // Both dialog kinds show their message in the tv_title view.
            return dialog to dialog.findViewById<TextView>(R.id.tv_title)!!.text.toString()
        }

        /** A user brought by an ad campaign: the features open behind the reward-ad unlock panel. */
        fun nonOrganic() {
            // The saved buy info sets userFrom 2 on the current user, which the analyze screens
            // read before deciding to show the panel.
            UserHelper.saveBuyUserInfo(UserInfo().apply { userFrom = 2 })
            // Gives ShadowMediaPlayer a default MediaInfo for any source, so the panel's video can
            // be prepared.
            ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() } // the panel's video
        }

        /** The unlock panel, once the scan has shown it. */
        fun panel(activity: FragmentActivity, @IdRes container: Int): Fragment {
            // If the container is still empty after 20 s, the !! below throws a
            // NullPointerException.
            runUntil { activity.supportFragmentManager.findFragmentById(container) != null }
            return activity.supportFragmentManager.findFragmentById(container)!!
        }

        /** Serves the panel's reward position, presses Unlock, watches the placeholder ad to its end and closes it. */
        fun watchRewardAd(activity: Activity, panel: Fragment, ads: AdTestServer) {
            // The position is served before Unlock is pressed, so the ad request finds it.
            ads.position(ConfigAd.adsCamera().rewardFunction.adVirtualId, 12, AdTestServer.GROMORE to "gm-reward")
            panel.requireView().findViewById<View>(UnlockR.id.btn_unlock)!!.performClick()
            val ad = AdTestServer.adPage(activity)
            // Moves the looper clock on by the ad's play time, so the ad reaches its end before
            // close is pressed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StandInAds.PLAY_MILLIS))
            ad.findViewById<View>(android.R.id.content)!!.findViewWithTag<View>(StandInAds.TAG_CLOSE).performClick()
        }

        /** The album that [from] opened picks [path] from the camera: returns what its navigator starts next. */
        fun pickAgain(from: Activity, path: String): Intent {
            // Takes the album launch off the queue. It must be a start for a result, aimed at
            // AlbumActivity.
            val album = shadowOf(from).nextStartedActivityForResult
            assertEquals(AlbumActivity::class.java.name, album.intent.component!!.className)
            // Delivers RESULT_OK with an AlbumResult built from false and path. The activity
            // starts its next screen from that result.
            shadowOf(from).receiveResult(album.intent, Activity.RESULT_OK, Intent().putExtra(AlbumContract.ARGS_ALBUM_RESULT, AlbumResult(false, path)))
            return shadowOf(from).nextStartedActivity
        }

        /**
         * On a result screen: Back and Change open the album; Save without permission and no
         * rationale goes through the sheet to the settings, and the save runs on return.
         */
        fun backChangeAndSaveThroughTheSettings(controller: ActivityController<out Activity>) {
            val activity = controller.get()
            // Both buttons must start the album for a result, and each launch is taken off the
            // queue in turn.
            for (id in listOf(R.id.btn_back, R.id.ll_change_pic)) {
                activity.findViewById<View>(id)!!.performClick()
                assertEquals(AlbumActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)
            }
            activity.findViewById<View>(R.id.btn_save)!!.performClick()
            // Without the permission, Save opens a sheet whose navigate button leads to the app's
            // settings page.
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_permission_navigate)!!.performClick()
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
            // Granting the permission and then pausing and resuming mimics coming back from the
            // settings. The pending save runs on resume.
            shadowOf(activity.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
            controller.pause().resume()
        }

        /**
         * Returns the next started Intent only if it targets type, else null. Either way, the
         * Intent is taken off the queue.
         */
        fun <T : Activity> started(from: Activity, type: Class<T>) =
            shadowOf(from).nextStartedActivity?.takeIf { it.component?.className == type.name }
    }
}
