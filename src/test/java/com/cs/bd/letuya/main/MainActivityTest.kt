/*
 * Opens MainActivity through its home routes after consent, then taps its cards, the settings icon
 * and Back. pick taps a card and answers the album activity it started for result, with RESULT_OK
 * and an AlbumResult or with RESULT_CANCELED. It then returns the first non-album activity started
 * afterwards, or null. Each feature must receive the picked path and the album flag under its own
 * extra names.
 */
package com.cs.bd.letuya.main

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.assertIsDisplayed
import com.cs.bd.album.AlbumActivity
import com.cs.bd.album.AlbumContract
import com.cs.bd.album.data.AlbumResult
import com.cs.bd.business.user.UserHelper
import com.cs.bd.buytracker.data.http.model.vrf.UserInfo
import com.cs.bd.modular.AppHost
import com.therouter.TheRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    /** The splash opens the home page through its route once consent is given. */
    private fun openHome(route: String = "feature/home", before: () -> Unit = {}): MainActivity {
        val app = AppHost.start()
        TheRouter.runTask("AgreePrivacy")
        // Runs after consent and before navigation, so any state it saves is in place when the
        // home route opens.
        before()
        TheRouter.build(route).navigation(app)
        val intent: Intent = shadowOf(app).nextStartedActivity
        // The activity is built from the very intent the router started, extras included.
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    /** Taps a card, checks the album picker opens, and hands the picker's [result] back. */
    private fun pick(home: MainActivity, card: String, result: AlbumResult?): Intent? {
        compose.onNodeWithText(card).performClick()
        // Pops the album request so receiveResult can answer that same intent. A card that started
        // nothing for result fails here.
        val album = shadowOf(home).nextStartedActivityForResult
        assertEquals(AlbumActivity::class.java.name, album.intent.component!!.className)
        val data = result?.let { Intent().putExtra(AlbumContract.ARGS_ALBUM_RESULT, it) }
        // A null result means the user backed out: RESULT_CANCELED with no data.
        shadowOf(home).receiveResult(album.intent, if (result == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, data)
        // Pops started intents, skipping album starts, until one is not the album. An empty queue
        // ends the sequence with null.
        return generateSequence { shadowOf(home).nextStartedActivity }
            .firstOrNull { it.component!!.className != AlbumActivity::class.java.name }
    }

    @Test
    fun cardsOpenTheAlbumAndThenTheirFeatureWithThePickedPhoto() {
        val home = openHome()
        val young = pick(home, "Young Face", AlbumResult(true, "/photos/a.jpg"))!!
        assertEquals("com.cs.bd.youngFace.YoungFaceAnalyzeActivity", young.component!!.className)
        assertEquals("/photos/a.jpg", young.getStringExtra("args_img_path"))

        val gender = pick(home, "Gender Swap", AlbumResult(false, "/photos/b.jpg"))!!
        assertEquals("com.cs.bd.genderSwap.GenderSwapActivity", gender.component!!.className)
        assertEquals("/photos/b.jpg", gender.getStringExtra("args_image_path"))
        // With a default of true, reading false proves the extra was sent as false rather than
        // left out.
        assertFalse(gender.getBooleanExtra("args_is_from_album", true))

        // backing out of the picker opens nothing
        assertNull(pick(home, "Young Face", null))
    }

    @Test
    fun settingsIconOpensSettingsAndBackKeepsHomeAlive() {
        val home = openHome()
        // the top bar's icon: the one clickable image without a text
        compose.onNode(
            hasContentDescription("Powered by Compose") and hasClickAction() and
                SemanticsMatcher.keyNotDefined(SemanticsProperties.Text)
        ).performClick()
        assertEquals("com.cs.bd.setting.SettingActivity", shadowOf(home).nextStartedActivity.component!!.className)
        home.onBackPressedDispatcher.onBackPressed()
        assertTrue(shadowOf(home).isTaskMovedToBack)
        assertFalse(home.isFinishing)
    }

    @Test
    fun onlyOrganicUsersSeeTheFaceAgingItemWhichOpensTheAlbumAndThenTheAnalysis() {
        val home = openHome()
        compose.onNodeWithText("Face Aging").assertIsDisplayed()
        val aging = pick(home, "Face Aging", AlbumResult(true, "/photos/c.jpg"))!!
        assertEquals("com.cs.bd.oldface.FaceAnalyzeActivity", aging.component!!.className)
        assertEquals("/photos/c.jpg", aging.getStringExtra("args_img_path"))
        // Face Aging reads its album flag from params_is_from_album, unlike the args_ keys the
        // other cards use.
        assertTrue(aging.getBooleanExtra("params_is_from_album", false))
    }

    @Test
    fun aBoughtUserDoesNotSeeTheFaceAgingItem() {
        // the intro sends a bought user to the buy home
        val home = openHome("feature/homeBuy") { UserHelper.saveBuyUserInfo(UserInfo().apply { userFrom = 2 }) }
        compose.onNodeWithText("Gender Swap").assertIsDisplayed()
        // An empty node list shows the item is absent from the tree, not just off screen.
        assertTrue(compose.onAllNodes(androidx.compose.ui.test.hasText("Face Aging")).fetchSemanticsNodes().isEmpty())
        assertFalse(home.isFinishing)
    }
}
