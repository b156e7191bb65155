/*
 * Covers two commerce utilities. MultiprocessSharedPreferences is created once as if in a
 * secondary process, by setting ProcessUtils.processName to the package name plus a suffix, and
 * once as the main process. Writes from one must reach change listeners and be readable and
 * removable through the other. The alarm test gets an alarm by tag from AlarmRegistry, schedules
 * it and fires its PendingIntent through the shadow AlarmManager. It then checks the listener got
 * the type and the next trigger is about an hour ahead. tearDown resets the process name and the
 * registry singleton so neither leaks into the next test.
 */
package com.cs.bd.commerce.util

import android.app.AlarmManager
import android.content.Context
import com.cs.bd.commerce.util.io.MultiprocessSharedPreferences
import androidx.test.core.app.ApplicationProvider
import com.cs.statistic.StatsServer.Companion.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CommerceUtilTest {

    @After fun tearDown() {
        ProcessUtils.processName = null
        AlarmRegistry.instance = null
    }

    @Test
    fun anotherProcessSharesThePreferencesThroughTheProvider() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        ProcessUtils.processName = app.packageName + ":other"
        val remote = MultiprocessSharedPreferences(app, "shared")
        val changed = mutableSetOf<String>()
        // Changes are heard asynchronously, so the set is compared inside waitFor rather than
        // right after apply.
        remote.registerOnSharedPreferenceChangeListener { _, key -> changed += key!! }
        remote.edit().putString("channel", "7").putInt("userFrom", 2).apply()
        waitFor("changes heard") { changed == setOf("channel", "userFrom") }
        assertEquals("7", remote.getString("channel", null))
        assertEquals(2, remote.getInt("userFrom", 0))

        ProcessUtils.processName = app.packageName
        val local = MultiprocessSharedPreferences(app, "shared")
        assertEquals("7", local.getString("channel", null))
        local.edit().remove("channel").commit()
        // The remove committed through the main-process instance must be visible through the
        // other-process instance.
        assertFalse(remote.contains("channel"))
    }

    @Test
    fun alarmOfATypeFiresItsListenerAndRepeats() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        val fired = mutableListOf<Int>()
        val alarm = AlarmRegistry.getInstance(app).getAlarm("CsAdSdk")
        assertSame(alarm, AlarmRegistry.getInstance(app).getAlarm("CsAdSdk"))
        // Type 3, no initial delay, a one-hour interval; the listener records the type it is
        // called with.
        alarm.schedule(3, 0L, 3_600_000L, AlarmAction.AlarmListener { fired += it })

        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        alarms.scheduledAlarms.single().operation!!.send()
        waitFor("fired") { fired == listOf(3) }
        val next = alarms.scheduledAlarms.single().triggerAtTime - System.currentTimeMillis()
        // The remaining delay must fall within the last 100 s of the hour, which allows for the
        // time spent before it is read.
        assertTrue("$next", next in 3_500_000L..3_600_000L)
    }
}
