/*
 * Checks the settings screen, a Compose UI hosted in SettingActivity: the policy rows open
 * WebActivity with their links, and Contact us copies a support id to the clipboard behind a short
 * confirmation. openSettings starts the app, runs the privacy-agreement task and builds the Intent
 * the router started, so each test gets a fresh screen. The empty compose rule launches nothing
 * itself and finds its nodes in the activity that the test builds.
 */
package com.cs.bd.setting

import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.cs.bd.modular.AppHost
import com.therouter.TheRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {

    /**
     * An empty rule owns no activity. It attaches to the Compose content of the activity built in
     * openSettings.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun openSettings(): SettingActivity {
        val app = AppHost.start()
        // Runs the AgreePrivacy task before routing, the same order AgingServer.startApp uses.
        TheRouter.runTask("AgreePrivacy")
        TheRouter.build("feature/setting").navigation(app)
        val intent: Intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(SettingActivity::class.java, intent).setup().get()
    }

    /**
     * Reads a dialog TextView's text. The !! fails the test when the id is absent from the
     * dialog's layout.
     */
    private fun Dialog.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    @Test
    fun policyRowsOpenTheirPagesAndNoDebugRowsShow() {
        val settings = openSettings()
        // Each click must start exactly one activity. nextStartedActivity takes that activity off
        // the queue, so the next row sees only its own Intent.
        val opened = listOf("Privacy policy", "User agreement", "Personal information collected").map { row ->
            compose.onNodeWithText(row).performClick()
            shadowOf(settings).nextStartedActivity.run {
                assertEquals("com.cs.bd.web.WebActivity", component!!.className)
                getStringExtra("params_web_link")
            }
        }
        assertEquals(
            listOf(
                "http://resource.app.example/privacy.html",
                "http://resource.app.example/service.html",
                "http://resource.app.example/1714304640279.html"
            ),
            opened
        )
        // a release build: the ad test tools stay hidden
        assertTrue(compose.onAllNodes(hasText("GroMore ad test tool")).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun contactUsCopiesTheSupportIdAndConfirmsForTwoSeconds() {
        val settings = openSettings()
        compose.onNodeWithText("Contact us").performClick()
        val contact = ShadowDialog.getLatestDialog()
        assertTrue(contact.isShowing)
        assertEquals("example_support", contact.text(R.id.textView_wechat_id))
        // Confirm copies the id, closes this dialog and opens a second dialog with the Copied
        // label.
        contact.findViewById<View>(R.id.textView_confirm)!!.performClick()

        val clipboard = settings.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("example_support", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertFalse(contact.isShowing)
        val copied = ShadowDialog.getLatestDialog()
        assertEquals("Copied", copied.text(R.id.textView_label))
        // 2100 ms of looper time passes the 2 s the confirmation stays up, with 100 ms to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        assertFalse(copied.isShowing)
    }

    @Test
    fun contactUsCancelClosesWithoutCopying() {
        val settings = openSettings()
        compose.onNodeWithText("Contact us").performClick()
        val contact = ShadowDialog.getLatestDialog()
        contact.findViewById<View>(R.id.textView_cancel)!!.performClick()
        assertFalse(contact.isShowing)
        // No primary clip shows that Cancel copied nothing.
        assertFalse((settings.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).hasPrimaryClip())
    }
}
