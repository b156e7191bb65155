/*
 * Starts the statistics SDK through StatisticsManagerProxy in the app's order: init before
 * consent, an activity created, then init after consent. It then waits until the stored rows hold
 * a first-screen record and a first alive-tick record, each matched by a fragment of its
 * "||"-joined data.
 */
package com.cs.statistic

import android.app.Activity
import com.cs.bd.business.statistic.StatisticsManagerProxy
import com.cs.statistic.StatsServer.Companion.rows
import com.cs.statistic.StatsServer.Companion.waitFor
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStatisticsTest {
    private val stats = StatsServer()

    @After fun tearDown() = stats.stop()

    @Test
    fun firstScreenAndAliveTicksArePostedAfterConsent() {
        val app = stats.start()
        StatisticsManagerProxy.initBeforeUserAgreement(app)
        Robolectric.buildActivity(Activity::class.java).create()
        StatisticsManagerProxy.initAfterUserAgreement(app)

        // rows queries the provider again on every call, so each waitFor poll sees newly stored
        // records.
        fun posted(part: String) = rows(app).any { it["data"]!!.contains(part) }
        waitFor("first screen") { posted("||3345||users_interface||Activity||") }
        waitFor("first alive tick") { posted("||3345||app_time||1||||||||1||") }
    }
}
