/*
 * Launches SplashActivity as the launcher would and follows it through the agreement, consent and
 * the waits before it routes on. launch runs before after AppHost.start and before the activity
 * exists, so saved user info is in place from the first frame. next advances the main looper in
 * 100 ms steps and returns the first started intent; the tests read the route from its
 * therouter_path extra.
 */
package com.cs.bd.letuya.splash

import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.cs.bd.business.user.UserHelper
import com.cs.bd.buytracker.data.http.model.vrf.UserInfo
import com.cs.bd.common.app.AppLifecycleManager
import com.cs.bd.common.app.AppUserAgreement
import com.cs.bd.framework.utils.StoreUtils
import com.cs.bd.letuya.R
import com.cs.bd.modular.AppHost
import com.cs.bs.splash.camera.SplashInitialize
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    /** A tap on the launcher icon: the app starts and its launcher activity opens. */
    private fun launch(before: () -> Unit = {}): ActivityController<SplashActivity> {
        val app = AppHost.start()
        before()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(SplashActivity::class.java, intent).setup()
    }

    /** Runs the splash flow (its buy-info and AB waits) until it opens a page or [seconds] pass. */
    private fun next(activity: SplashActivity, seconds: Int = 15): Intent? {
        val shadow = shadowOf(activity.application)
        // Runs seconds * 10 rounds of 100 ms looper time, each with a 5 ms real sleep for
        // background work, so seconds = 9 covers 9 s of app time.
        repeat(seconds * 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The non-local return leaves next with the first page that was opened.
            shadow.nextStartedActivity?.let { return it }
            Thread.sleep(5)
        }
        return null
    }

    private fun SplashActivity.visible(id: Int) = findViewById<View>(id)!!.visibility == View.VISIBLE

    private fun SplashActivity.click(id: Int) = findViewById<View>(id)!!.performClick()

    @Test
    fun firstStartShowsTheAgreementAndDisagreeFinishes() {
        val splash = launch().get()
        assertTrue(splash.visible(R.id.fl_user_agreement))
        // Before consent, the progress animation stays hidden.
        assertFalse(splash.visible(R.id.lottie_animation_view_progress_bar))
        splash.click(R.id.tv_disagree)
        assertTrue(splash.isFinishing)
        assertFalse(AppUserAgreement.isUserAgreementAccepted())
        // One second after Disagree, nothing has been started.
        assertNull(next(splash, seconds = 1))
    }

    @Test
    fun backOnTheAgreementLeavesTheApp() {
        val splash = launch().get()
        splash.onBackPressedDispatcher.onBackPressed()
        // Either ending leaves the app, so both are accepted.
        assertTrue(splash.isFinishing || shadowOf(splash).isTaskMovedToBack)
    }

    @Test
    fun agreementLinksOpenTheWebPage() {
        val splash = launch().get()
        val textView = splash.findViewById<TextView>(R.id.tv_user_agreement)!!
        val text = textView.text as Spanned
        // Sorting by start makes the list follow the text, with the service link first and the
        // privacy link second.
        val links = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        val opened = links.map { link ->
            link.onClick(textView)
            // Each click must start WebActivity at once; its params_web_link extra holds the
            // link's address.
            shadowOf(splash.application).nextStartedActivity!!.run {
                assertEquals("com.cs.bd.web.WebActivity", component!!.className)
                getStringExtra("params_web_link")
            }
        }
        assertEquals(
            listOf("http://resource.example/letuya/service.html", "http://resource.example/letuya/privacy.html"),
            opened
        )
        // Following a link leaves the splash open.
        assertFalse(splash.isFinishing)
    }

    @Test
    fun agreeStoresConsentAndOpensTheIntroOnTheFirstColdStart() {
        val splash = launch().get()
        // No launch is counted before consent.
        assertEquals(0, StoreUtils.getInt(AppLifecycleManager.KEY_APP_START_COUNT))
        splash.click(R.id.tv_agree)
        assertTrue(AppUserAgreement.isUserAgreementAccepted())
        // AgreePrivacy ran its tasks: common_init_agreed counted this launch
        assertEquals(1, StoreUtils.getInt(AppLifecycleManager.KEY_APP_START_COUNT))
        // Agree replaces the agreement panel with the progress animation.
        assertFalse(splash.visible(R.id.fl_user_agreement))
        assertTrue(splash.visible(R.id.lottie_animation_view_progress_bar))
        // an organic user: the buy-info wait runs out (10 s), no ads
        assertNull(next(splash, seconds = 9))
        // Continues from the 9 s already passed, for up to 15 more seconds, so the intro shows
        // right after the 10 s wait ends.
        assertEquals("feature/intro", next(splash)?.getStringExtra("therouter_path"))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun aLaterStartRemembersConsentAndGoesStraightToHome() {
        val first = launch()
        first.get().click(R.id.tv_agree)
        // Runs the first launch until it routes, so consent and its tasks are done before the
        // activity is torn down.
        next(first.get())
        first.pause().stop().destroy()
        // the app starts again (a new process keeps no signal of the last one)
        SplashInitialize.businessInitComplete.resetReplayCache()
        val splash = launch().get()
        assertFalse(splash.visible(R.id.fl_user_agreement))
        // A later start shows the logo instead of the agreement panel.
        assertTrue(splash.visible(R.id.image_view_logo))
        assertEquals("feature/home", next(splash)?.getStringExtra("therouter_path"))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun aBoughtUserGoesThroughTheSplashAdStepToTheIntro() {
        val splash = launch { UserHelper.saveBuyUserInfo(UserInfo().apply { userFrom = 2 }) }.get()
        // A bought user skips the 10 s buy-info wait, so the 5 s given to next below are enough.
        splash.click(R.id.tv_agree)
        // no buy-info wait for a known user; the ad step ends without an ad to show
        assertEquals("feature/intro", next(splash, seconds = 5)?.getStringExtra("therouter_path"))
    }
}
