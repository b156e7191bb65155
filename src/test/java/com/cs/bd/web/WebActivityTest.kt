/*
 * Opens WebActivity through the feature/web route, with or without a params_web_link extra, and
 * reads back the URL its WebView loaded through Robolectric's shadow.
 */
package com.cs.bd.web

import android.content.Intent
import android.webkit.WebView
import com.cs.bd.modular.AppHost
import com.therouter.TheRouter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebActivityTest {

    /**
     * A null link leaves the extra off the route, so the activity falls back to its default page.
     */
    private fun open(link: String?): String? {
        val app = AppHost.start()
        val router = TheRouter.build("feature/web")
        link?.let { router.withString("params_web_link", it) }
        router.navigation(app)
        val intent: Intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        // lastLoadedUrl is the last argument given to loadUrl, so it shows which link the activity
        // chose.
        return shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl
    }

    @Test
    fun routeLoadsTheGivenLink() {
        assertEquals("http://127.0.0.1/page.html", open("http://127.0.0.1/page.html"))
    }

    @Test
    fun withoutALinkLoadsTheDefault() {
        assertEquals("https://www.bing.com", open(null))
    }
}
