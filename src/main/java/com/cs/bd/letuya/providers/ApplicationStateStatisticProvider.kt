/*
 * Supplies the statistics provider contract with the splash, intro and main activity classes,
 * building a new list on each call.
 */
package com.cs.bd.letuya.providers

import android.app.Activity
import com.cs.bd.business.providers.IApplicationStateStatisticProvider
import com.cs.bd.intro.IntroActivity
import com.cs.bd.letuya.main.MainActivity
import com.cs.bd.letuya.splash.SplashActivity

class ApplicationStateStatisticProvider : IApplicationStateStatisticProvider {

    override fun getActivities(): List<Class<out Activity>> {
        return listOf(
            SplashActivity::class.java,
            IntroActivity::class.java,
            MainActivity::class.java
        )
    }
}
