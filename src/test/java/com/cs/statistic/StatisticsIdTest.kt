/*
 * Checks the GO id the statistics SDK makes after consent: it is 32 lowercase hex digits, it
 * serves as the statistics id, it is stored in the key-value table of StatisticContentProviderImpl
 * and returned by its call method, and a fresh IdManager reads it back. It also checks that OAID
 * lookups give IdManager.DEFAULT_OAID, both directly and through a callback.
 */
package com.cs.statistic

import com.cs.bd.business.statistic.StatisticsManagerProxy
import com.cs.statistic.database.StatisticContentProviderImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StatisticsIdTest {
    private val stats = StatsServer()

    @After fun tearDown() = stats.stop()

    @Test
    fun goIdIsMadeOnceKeptInTheProviderAndOaidIsNotSupported() {
        val app = stats.start()
        StatisticsManagerProxy.initAfterUserAgreement(app)
        val goId = StatisticsManager.getUserId(app)
        assertTrue(goId, goId.matches(Regex("[0-9a-f]{32}")))
        // Without an advertising id the statistics id is the GO id.
        assertEquals(goId, StatisticsManager.getStatisticsID(app))

        val resolver = app.contentResolver
        // The id is written by whichever thread made it first: wait for the row.
        var stored: String? = null
        // Polls up to 50 times at 40 ms, about 2 s. If the row never appears, stored stays null
        // and the assertion below fails.
        for (i in 0 until 50) {
            stored = resolver.query(StatisticContentProviderImpl.sKeyValueUrl, null, "key=?", arrayOf("go_id"), null)!!
                .use { if (it.moveToFirst()) it.getString(it.getColumnIndexOrThrow("value")) else null }
            if (stored != null) break
            Thread.sleep(40)
        }
        assertEquals(goId, stored)
        assertEquals(goId, resolver.call(StatisticContentProviderImpl.sCallUrl, "getGOId", null, null)!!.getString("go_id"))
        // A path under the call URI other than the bare one makes query return a null cursor.
        assertNull(resolver.query(StatisticContentProviderImpl.sCallUrl.buildUpon().appendPath("other").build(), null, null, null, null))

        // A new IdManager, as in a new process, reads the same id back.
        IdManager::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        IdManager.getInstance().init(app)
        assertEquals(goId, IdManager.getInstance().getGOId())

        // The OAID SDK answers "not supported": the default, at once to a callback too.
        assertEquals(IdManager.DEFAULT_OAID, IdManager.getInstance().getOAID())
        var oaid: String? = null
        // The assertion right after this call holds only if the callback runs before getOAID
        // returns.
        IdManager.getInstance().getOAID { oaid = it }
        assertEquals(IdManager.DEFAULT_OAID, oaid)
    }
}
