/*
 * An activity whose layout holds a WebView that loads webLink in onCreate; JvmField exposes the
 * field so the generated autowired injector can assign it.
 */
package com.cs.bd.web

import android.os.Bundle
import android.webkit.WebView
import com.cs.bd.common.base.ImmersiveActivity
import kotlin.jvm.JvmField

class WebActivity : ImmersiveActivity() {

    @JvmField
    var webLink: String = "https://www.bing.com"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)

        // The !! throws if the layout has no webView.
        val webView = findViewById<WebView>(R.id.webView)!!
        webView.loadUrl(webLink)
    }

}
