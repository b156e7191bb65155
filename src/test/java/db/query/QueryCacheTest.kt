/*
 * Checks Query.Builder.forCurrentThread. Each thread gets one cached Query, which holds its own
 * copy of the builder's parameters, and every call to forCurrentThread resets those parameters to
 * the builder's initial values.
 */
package db.query

import androidx.test.core.app.ApplicationProvider
import com.cs.bd.buytracker.data.db.dao.DaoMaster
import com.cs.bd.buytracker.data.db.entities.EventInfo
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QueryCacheTest {
    @Test
    fun eachThreadGetsItsOwnQueryWithTheBuilderParametersRestored() {
        val helper = DaoMaster.DevOpenHelper(ApplicationProvider.getApplicationContext(), "query-test.db")
        val dao = DaoMaster(helper.writableDb).newSession().eventInfoDao
        val builder = Query.Builder<EventInfo>(dao, "SELECT * FROM EVENT_INFO WHERE _id=?", arrayOf("1"))

        // The first call on this thread creates and caches the query, and the second call returns
        // the same object.
        val mine = builder.forCurrentThread()
        assertSame(mine, builder.forCurrentThread())
        // The query gets its own parameter array, so writes to it leave the builder untouched.
        assertNotSame(builder.parameters, mine.parameters)
        // After "7" is written, forCurrentThread returns the same object but puts "1" back.
        mine.parameters[0] = "7"
        assertSame(mine, mine.forCurrentThread())
        assertArrayEquals(arrayOf("1"), mine.parameters)

        var other: Query<EventInfo>? = null
        // join makes the other thread's write to other visible here. That thread gets a different
        // Query that starts from the builder's parameters.
        Thread { other = mine.forCurrentThread() }.apply { start(); join() }
        assertNotSame(mine, other)
        assertArrayEquals(arrayOf("1"), other!!.parameters)
        helper.close()
    }
}
