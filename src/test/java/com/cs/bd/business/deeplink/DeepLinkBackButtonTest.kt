/*
 * Drives a deep link from a browser through start-up to the home screen, then checks the back
 * button it adds. A returning user's state is stored first so the splash forwards to home. The
 * link's intent is resolved against the manifest and fed to the splash activity. The main looper
 * is then advanced until the splash starts its next activity, whose route extra must be the home
 * path. That intent builds the main activity, and clicking the button whose label comes from
 * btn_name must start a VIEW intent for the decoded backurl.
 */
package com.cs.bd.business.deeplink

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.cs.bd.common.app.AppLifecycleManager
import com.cs.bd.common.app.AppUserAgreement
import com.cs.bd.framework.utils.StoreUtils
import com.cs.bd.letuya.main.MainActivity
import com.cs.bd.letuya.splash.SplashActivity
import com.cs.bd.modular.AppHost
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DeepLinkBackButtonTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun aKwaiLinkOpensTheAppAndTheHomeShowsTheBackButtonThatOpensItsBackUrl() {
        val app = AppHost.start()
        // a returning user: the splash goes on to the home page
        AppUserAgreement.acceptUserAgreement()
        StoreUtils.put(AppLifecycleManager.KEY_APP_START_COUNT, 1)
        // a browser opens the link
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("letuya://open?btn_name=快手&backurl=kwai%3A%2F%2Fback"))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        // Resolving through the package manager proves the manifest's intent filter sends this
        // scheme to the splash, rather than the test choosing the activity itself.
        val component = app.packageManager.resolveActivity(link, 0)!!.activityInfo.name
        assertEquals(SplashActivity::class.java.name, component)
        Robolectric.buildActivity(SplashActivity::class.java, link).setup()
        // Each step advances the main looper 100 ms, lets background threads run for 5 ms, and
        // yields the next started intent or an empty one. The 150 steps bound the wait to about 15
        // s of looper time, and first throws if no intent with a component ever appears.
        val home = generateSequence {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
            shadowOf(app).nextStartedActivity ?: Intent()
        }.take(150).first { it.component != null }
        assertEquals("feature/home", home.getStringExtra("therouter_path"))
        val activity = Robolectric.buildActivity(MainActivity::class.java, home).setup().get()
        compose.onNodeWithText("返回快手").performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // backurl was percent-encoded in the link, so getting the plain value here proves the
        // query was decoded before the intent was built.
        assertEquals("kwai://back", opened.dataString)
    }
}
