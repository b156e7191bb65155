package com.cs.statistic

import com.cs.bd.business.statistic.Art104
import com.cs.bd.business.statistic.StatisticsManagerProxy
import com.cs.statistic.StatsServer.Companion.rows
import com.cs.statistic.StatsServer.Companion.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class StatisticsUploadTest {
    private val stats = StatsServer()

    @After fun tearDown() = stats.stop()

    @Test
    fun post104IsStoredThenUploadedAndRemoved() {
        val app = stats.start()
        StatisticsManagerProxy.initAfterUserAgreement(app)
        val ctrl = stats.server.takeRequest(10, TimeUnit.SECONDS)!!
        assertTrue(ctrl.path, ctrl.path!!.startsWith("/stat/ctrlinfo?pkg=com.cs.bd.letuya"))

        Art104.post104("home_click", "2", tabCategory = "4")
        waitFor("stored") { rows(app).isNotEmpty() }
        val row = rows(app).single()
        assertEquals("104", row["log_id"])
        val fields = row["data"]!!.split("||")
        assertEquals("104", fields[0])
        assertEquals(StatisticsManager.getUserId(app), fields[2])
        assertTrue(row["data"]!!.endsWith("||3345||home_click||2||||4||||||||||"))

        StatisticsManager.getInstance(app).checkAndUploadData()
        assertEquals(row["data"], stats.nextUpload())
        waitFor("removed") { rows(app).isEmpty() }
    }
}
