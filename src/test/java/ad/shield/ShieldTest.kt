/*
 * Tests how ShieldRequestCallback handles server replies for ShieldManager. A valid reply stores
 * the noad flag in AvoiderConfig's preferences, broadcasts the decision, and keeps the first
 * server time as the install timestamp. The reply helper builds the success payload with a chosen
 * shield flag and server time. In the first test, initShieldFlag runs before the callback is used.
 */
package ad.shield

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.holder.ValueHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShieldTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun resetTheSingleton() {
        ShieldManager.instance = null   // it keeps the application of the test that made it
        ad.chain.initStatistics(context)
    }

    private fun reply(shield: Int, time: Long) =
        ValueHolder("""{"success":1,"data":{"isShield":$shield,"currentTime":$time}}""")

    @Test
    fun theNoAdDecisionIsStoredAndBroadcastAndTheInstallDaysCountFromTheFirstServerTime() {
        ShieldManager.initShieldFlag(context)
        val manager = ShieldManager.getInstance(context)
        // The callback is built directly on the manager, so the test calls onFinished itself
        // instead of sending a request.
        val callback = ShieldRequestCallback(context, manager)
        val first = 1_700_000_000_000L
        callback.onFinished(null, reply(1, first))
        val prefs = AvoiderConfig.getPreferences(context)
        assertTrue(prefs.getBoolean("noad", false))
        val sent = shadowOf(context).broadcastIntents.last()
        assertEquals("com.cs.bd.ad.noadupdate", sent.action)
        assertTrue(sent.getBooleanExtra("isNoad", false))

        // The second reply clears noad and comes two days and one hour after the first. The stored
        // timestamp still stays the first server time, and the day count read afterwards is 3.
        callback.onFinished(null, reply(0, first + 2L * 86_400_000 + 3_600_000))
        assertEquals(false, prefs.getBoolean("noad", true))
        assertEquals(first, prefs.getLong("isTimeStamp", 0))
        assertEquals(3, manager.calculateCdays(System.currentTimeMillis()))
    }

    @Test
    fun aFailedOrMalformedReplyChangesNothing() {
        val callback = ShieldRequestCallback(context, ShieldManager.getInstance(context))
        // Neither a reply with success 0 nor unparseable text writes the noad key.
        callback.onFinished(null, ValueHolder("""{"success":0}"""))
        callback.onFinished(null, ValueHolder("not json"))
        assertTrue(!AvoiderConfig.getPreferences(context).contains("noad"))
    }
}
