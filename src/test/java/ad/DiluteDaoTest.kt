/*
 * Checks the two dilute DAOs against rows written straight into AdDatabase. DilutePositionDao
 * reads and updates settings for each position, and ReqCountDao reads and updates request counts
 * for each position and gaid. Neither DAO adds a row, so the test inserts the starting rows
 * through the database itself. It then shows that updates change only rows that already exist.
 */
package ad

import ad.dilute2.DilutePositionDao
import ad.dilute2.ReqCountDao
import ad.mopub.dilute.DiluteConfig
import adconfig.ReqCount
import android.content.ContentValues
import androidx.test.core.app.ApplicationProvider
import app.data.helper.sql.core.AdDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DiluteDaoTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    @Test
    fun positionsAndRequestCountsAreReadAndUpdatedButNeverInserted() {
        // The rows go in through the database, not the DAOs, because neither DAO creates rows;
        // both DAOs below come from getInstance over the same context.
        val db = AdDatabase.getInstance(context)
        db.insert("DILUTE_POSITION_TABLE_THREE", ContentValues().apply {
            put("dilute_position", 3); put("dilute_num_people", 10); put("config_control_count", 4)
        })
        db.insert("MOPUB_REQ_COUNT_TABLE_ADSDK", ContentValues().apply {
            put("req_showCount", 1); put("lastOneHourTime", 100L); put("gaid", "g"); put("dilute_position", 3)
        })
        val positions = DilutePositionDao.getInstance(context)
        assertTrue(3 in positions.getAllPositions())
        assertEquals(10, positions.getNumPeople(3))
        assertEquals(4, positions.getConfigControlCount(3))
        assertEquals(99999, positions.getConfigControlCount(8))   // no row: the default limit

        // Position 3 already has a row, so this update rewrites it: later reads give 20 people,
        // the adid set after construction, and a control count of 6.
        positions.updatePosition(DiluteConfig.DiluteItem(3, 20, 60L, "1", 1, 0L, "v", 6).apply { adid = "unit" })
        positions.updatePosition(DiluteConfig.DiluteItem(8, 1, 0L, "0", 0, 0L, "", 1))  // no row: nothing written
        val item = positions.getPosition(3)!!
        assertEquals(20, item.numPeople)
        assertEquals("unit", item.adid)
        assertEquals(6, item.controlCount)
        assertNull(positions.getPosition(8))
        // Exactly one row for position 3 remains, which shows the update changed the row in place
        // instead of adding a second one.
        assertEquals(1, positions.getAllPositionDetails().count { (it as DiluteConfig.DiluteItem).position == 3 })

        val counts = ReqCountDao.getInstance(context)
        assertEquals(1, counts.getReqCount(3, "g")!!.attempts)
        // A gaid with no row is ignored, just like position 8 above, so "other" reads back as null
        // while "g" goes from 1 to 2 attempts.
        counts.updateReqCount(ReqCount(2, 200L, "g", 3))
        counts.updateReqCount(ReqCount(5, 200L, "other", 3))
        assertEquals(2, counts.getReqCount(3, "g")!!.attempts)
        assertNull(counts.getReqCount(3, "other"))
        assertEquals(1, counts.getAllReqCounts().count { (it as ReqCount).code == 3 })
    }
}
