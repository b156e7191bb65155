/*
 * Sends two AB requests to a local server. The first reply stores a switch for each id, and the
 * second is an error whose statistic rows are then checked for its message. Requests to /cfg? are
 * answered from a queue, and everything else goes to the stats server's own dispatcher.
 */
package abtest.stats

import android.provider.Settings
import com.cs.bd.business.statistic.StatisticsManagerProxy
import com.cs.statistic.StatsServer
import com.cs.statistic.StatsServer.Companion.rows
import com.cs.statistic.StatsServer.Companion.waitFor
import commerce.abtest.AbTestRequest
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The AB switch statistic (534): sent for an AB error reply as the last good reply's switch says. */
@RunWith(RobolectricTestRunner::class)
class SwitchStatisticsTest {

    private val stats = StatsServer()

    /**
     * Runs even after a failed test, so the server is always stopped.
     */
    @After fun tearDown() = stats.stop()

    @Test
    fun errorReplyIsReportedWithItsMessageWhenTheSwitchSaysSo() {
        val app = stats.start()
        StatisticsManagerProxy.initAfterUserAgreement(app)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2")
        // Consumed in order: the first send gets the good reply and the second gets the 500 error.
        // A third /cfg? request would find the queue empty.
        val replies = ArrayDeque(listOf(
            """{"status":200,"datas":{"sdk_stat_1206":{"switch_request":2},"sdk_stat_1207":{"switch_request":1}}}""",
            """{"status":500,"message":"busy","datas":{}}"""))
        val statistics = stats.server.dispatcher
        stats.server.dispatcher = object : Dispatcher() {
            // Other paths still reach the saved statistics dispatcher, so uploaded rows land where
            // rows(app) reads them.
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (request.path!!.startsWith("/cfg?")) MockResponse().setBody(replies.removeFirst())
                else statistics.dispatch(request)
        }
        fun send() = AbTestRequest(AbTestRequest.RequestParams().apply {
            url = "1206,1207"; path = 993; method = 5145; retryCount = 12; signature = "US"; host = ""
            scheme = 2; timeout = 3; cacheTime = 2; context = app
        }).request(object : AbTestRequest.Callback {
            override fun onResponse(content: String) {}
            override fun onError(message: String?, statusCode: Int) {}
        })

        send()
        waitFor("switches saved") { AbConfigAdapter.getAbTestPreferences(app).getInt("switch_request_1207", 0) == 1 }
        assertEquals(2, AbConfigAdapter.getAbTestPreferences(app).getInt("switch_request_1206", 0))
        send()
        fun posted(part: String) = rows(app).any { it["data"]!!.contains(part) }
        // With switch 2 for 1206, the row is expected to end with busy; with switch 1 for 1207,
        // the same row comes without it. 5145 is the method set above.
        waitFor("1206 with the message") { posted("534||5145||ab_request||1||1206||||||500||||busy") }
        waitFor("1207 without") { posted("534||5145||ab_request||1||1207||||||500||||") }
        assertFalse(posted("1207||||||500||||busy"))
    }
}
