/*
 * Each subclass gets route injection and bar styling in onCreate, and changes the bars only by
 * overriding the two hooks.
 */
package com.cs.bd.framework.base

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import com.therouter.TheRouter

/**
 * Base of the app's activities: injects the route's @Autowired extras and sets the colour of the
 * system bars' icons from [isLightStatusBarTextColor] and [detectDarkMode].
 */
open class BaseActivity : AppCompatActivity() {

    /**
     * Whether the page is dark, so that the navigation bar gets light icons.
     */
    open val detectDarkMode: (Resources) -> Boolean = { resources ->
        resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }

    /**
     * Whether the status bar's text and icons are light (for a dark page).
     */
    open fun isLightStatusBarTextColor(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the extras are already in fields when restored
        // fragments or the subclass's own onCreate read them.
        TheRouter.inject(this)
        super.onCreate(savedInstanceState)
        WindowCompat.getInsetsController(window, window.decorView).apply {
            // Inverted on purpose: light status-bar text means a dark bar appearance, so the
            // default false gives dark icons.
            isAppearanceLightStatusBars = !isLightStatusBarTextColor()
            // Example: with night mode on, detectDarkMode returns true, so
            // isAppearanceLightNavigationBars becomes false and the navigation icons turn light.
            isAppearanceLightNavigationBars = !detectDarkMode(resources)
        }
    }
}
