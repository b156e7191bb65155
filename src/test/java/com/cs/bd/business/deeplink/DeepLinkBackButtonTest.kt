package com.cs.bd.business.deeplink

import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.cs.bd.common.app.AppConfig
import com.cs.bd.framework.utils.StoreUtils
import com.cs.bd.letuya.main.ui.MainPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeepLinkBackButtonTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun kwaiDeepLinkShowsTheBackButtonThatOpensItsBackUrl() {
        StoreUtils.init(ApplicationProvider.getApplicationContext())
        AppConfig.init(ApplicationProvider.getApplicationContext())
        DeepLinkHelper.parseDeepLink(Uri.parse("letuya://open?btn_name=快手&backurl=kwai%3A%2F%2Fback"))
        assertTrue(DeepLinkHelper.isDeepLinkUser())
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The home page shows it.
        activity.setContent { MainPage({}, {}, {}, {}) }
        compose.onNodeWithText("返回快手").performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("kwai://back", opened.dataString)
    }
}
