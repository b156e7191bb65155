/*
 * Captures, with a local StatsServer, what AdRequestStatistics writes through the statistics SDK.
 * One ad request result must yield two log 105 records, one for the result and one for its 1200 ms
 * duration. A report whose AdContextInfo has statisticEnabled off must add none.
 */
package settings

import ad.chain.Recorder
import ad.module.model.ModuleDataItem
import adrequest.AdContextInfo
import com.cs.bd.business.statistic.StatisticsManagerProxy
import com.cs.statistic.StatsServer
import com.cs.statistic.StatsServer.Companion.rows
import com.cs.statistic.StatsServer.Companion.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdStatisticsTest {
    private val stats = StatsServer()

    @After fun tearDown() = stats.stop()

    @Test
    fun anAdRequestResultIsStoredAsTwoAdStatisticsRecords() {
        val app = stats.start()
        StatisticsManagerProxy.initAfterUserAgreement(app)
        val item = ModuleDataItem(55).apply { adType = 2; moduleId = 11; adSource = 8 }
        val info = AdContextInfo(AdContextInfo.Request(app, 55, Recorder()))
        AdRequestStatistics.reportAdRequestResult(app, "55", "2", 3, item, 1200L, info)
        // Rows are read afresh on each call, so waitFor can poll until both writes have landed.
        fun ad() = rows(app).filter { it["log_id"] == "105" }.map { it["data"]!! }
        waitFor("stored") { ad().size == 2 }
        // The SDK's header, then the record's fields.
        assertEquals(listOf("||55||ad_requst_re||2||2||11||512||3||-1", "||55||re_duration||2||1200||11||512||3||-1"),
            ad().map { it.substring(it.indexOf("||55||")) }.sorted())

        val off = AdContextInfo(AdContextInfo.Request(app, 55, Recorder()).apply { statisticEnabled = false })
        AdRequestStatistics.reportAdRequest(app, "55", "2", item, off)
        assertEquals(2, ad().size)
    }
}
