/*
 * Checks that an AdRefreshTimer wake calls the listener's refresh once and schedules the next
 * alarm between 60 and 120 seconds later.
 */
package app.refresh

import android.app.AlarmManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.cs.bd.commerce.util.AlarmRegistry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdRefreshTimerTest {
    @After
    fun tearDown() {
        AlarmRegistry.instance = null   // it keeps the application of the test that made it
    }

    @Test
    fun eachWakeRefreshesAndSetsTheNextAlarmWithinTheInterval() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        var refreshes = 0
        val timer = AdRefreshTimer(context, 4, 60_000, 120_000, object : AdRefreshTimer.Listener {
            override fun onRefresh() { refreshes++ }
            override fun onWakeUp() {}
        })
        val before = System.currentTimeMillis()
        timer.onAction(1)
        assertEquals(1, refreshes)
        val alarm = shadowOf(context.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        // The window runs from the time before onAction plus 60 s to the time after it plus 120 s,
        // with one extra millisecond of slack at the top.
        assertTrue(alarm.triggerAtTime in before + 60_000..System.currentTimeMillis() + 120_001)
    }
}
