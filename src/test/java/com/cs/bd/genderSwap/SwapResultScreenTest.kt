/*
 * Hosts SwapResultScreen in a plain ComponentActivity, using one file as both the photo and the
 * result, and records the change and home callbacks in taps. The saved file appears off the test
 * thread, so the test polls the DCIM folder while it advances the compose clock. Once the modal
 * clears, it taps reset and then home, denies the album permission and checks that the settings
 * sheet shows.
 */
package com.cs.bd.genderSwap

import android.Manifest
import android.os.Environment
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.cs.bd.common.R
import com.cs.bd.genderSwap.feature.result.SwapResultScreen
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The result screen: Save writes DCIM/gender_swap_<time>.jpg, or shows the permission sheet; Home and Change. */
@RunWith(RobolectricTestRunner::class)
class SwapResultScreenTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun saveWritesToDcimOrShowsThePermissionSheetAndHomeAndChangeReachTheActivity() {
        startGenderSwap()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val result = File(activity.cacheDir, "male.jpg").apply { writeText("jpeg") }
        val taps = mutableListOf<String>()
        activity.setContent {
            SwapResultScreen(1, result.path, result.path, onChangePic = { taps += "change" }, onNavToHome = { taps += "home" })
        }
        // Save is the second clickable node in the composition; this index breaks if clickable
        // nodes are added above it or reordered.
        val save = { compose.onAllNodes(hasClickAction())[1].performClick() }

        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        save()
        val dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        val end = System.currentTimeMillis() + 10_000
        // Allows up to 10 s of real time. Each round moves the compose clock 100 ms and sleeps 20
        // ms so the write can proceed.
        while (dcim.walk().none { it.name.startsWith("gender_swap_") } && System.currentTimeMillis() < end) {
            compose.mainClock.advanceTimeBy(100)
            Thread.sleep(20)
        }
        assertTrue(dcim.walk().any { it.name.matches(Regex("gender_swap_\\d+\\.jpg")) })
        Thread.sleep(1500) // the loading modal stays a second after the file is written
        compose.waitForIdle()

        compose.onNodeWithText(activity.getString(R.string.DC_face_aging_reset)).performClick()
        // The fifth clickable node is Home. The taps must end as change then home, in that order.
        compose.onAllNodes(hasClickAction())[4].performClick()
        assertEquals(listOf("change", "home"), taps)

        shadowOf(activity.application).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        save() // no permission, and no rationale: the sheet offers the settings
        compose.onNodeWithText(activity.getString(R.string.album_permission_setting_button)).assertIsDisplayed()
    }
}
