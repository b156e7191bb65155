/*
 * Checks the once-a-day dilute check. Rows in the dilute position table get a new dilute time only
 * when their not-request interval has passed since their last dilute time. A last-check timestamp
 * in preferences stops a second call on the same day from refreshing anything.
 */
package app.util2

import ad.dilute2.DilutePositionDao
import android.content.ContentValues
import androidx.test.core.app.ApplicationProvider
import app.data.helper.sql.core.AdDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prefs.PrefsHolder

@RunWith(RobolectricTestRunner::class)
class DiluteScheduleTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    @Test
    fun theDailyCheckRefreshesThePositionsAndDilutesOnlyThoseWhoseIntervalHasPassed() {
        val recent = System.currentTimeMillis() - 1000
        // Position 1 waits an hour and was diluted a second ago, so it keeps its time. Position 2
        // has a zero interval, so its dilute time must move past recent.
        for ((position, interval) in listOf(1 to 3_600_000L, 2 to 0L)) {
            AdDatabase.getInstance(context).insert("DILUTE_POSITION_TABLE_THREE", ContentValues().apply {
                put("dilute_position", position); put("not_request_interval", interval); put("dilute_time", recent)
            })
        }
        val prefs = PrefsHolder.getInstance(context).preferences
        prefs.raw.remove("ad_sdk_mopub_dilute_last_check_time").commit()   // a check an earlier test made today
        ErrorReporter.scheduleMoPubDiluteChecks(context)
        val checked = prefs.getLong("ad_sdk_mopub_dilute_last_check_time", -1)
        assertTrue(checked >= recent)
        val dao = DilutePositionDao.getInstance(context)
        assertEquals(recent, dao.getPosition(1)!!.diluteTime)
        assertTrue(dao.getPosition(2)!!.diluteTime > recent)

        ErrorReporter.scheduleMoPubDiluteChecks(context)   // the same day: no second refresh
        assertEquals(checked, prefs.getLong("ad_sdk_mopub_dilute_last_check_time", -1))
    }
}
