/*
 * Follows a statistics record from the call that makes it, to a row in the provider's new-records
 * table, to the POST the StatsServer mock records, and then to the row's removal. Each test must
 * call startSdk first, or do the same steps itself. startSdk sets the control info the mock
 * returns, starts the app, and waits for the control-info request and for its time to be saved.
 * The tests cover a 104 record uploaded on demand, control info that filters fun ids and times
 * uploads, retries and is_old marking after server errors, the heartbeat alarm feeding the job
 * service, and counting a whitelisted activity's start and stop.
 */
package com.cs.statistic

import android.app.Activity
import android.app.AlarmManager
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.Context
import com.cs.bd.business.statistic.Art104
import com.cs.bd.business.statistic.StatisticsManagerProxy
import com.cs.bd.modular.MyApp
import com.cs.statistic.StatsServer.Companion.rows
import com.cs.statistic.StatsServer.Companion.waitFor
import com.cs.statistic.database.StatisticContentProviderImpl
import com.cs.statistic.hide.StatisticsJobService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class StatisticsUploadTest {
    private val stats = StatsServer()
    /**
     * Assigned by startSdk, or directly by a test that needs its own init order. rows(app) reads
     * from it in every test.
     */
    private lateinit var app: MyApp

    @After fun tearDown() = stats.stop()

    /** The SDK started as business_init_agreed starts it, once its control info is fetched. */
    private fun startSdk(ctrlInfo: String = """{"ctrl_info":[]}""") {
        stats.ctrlInfo = ctrlInfo
        app = stats.start()
        StatisticsManagerProxy.initAfterUserAgreement(app)
        // takeRequest waits up to 10 s and gives null on timeout, which !! turns into a failure.
        // The first request must be the control-info fetch carrying the package and channel 300.
        val ctrl = stats.server.takeRequest(10, TimeUnit.SECONDS)!!
        assertTrue(ctrl.path, ctrl.path!!.startsWith("/stat/ctrlinfo?pkg=com.cs.bd.letuya&channel=300"))
        val prefs = app.getSharedPreferences(StatisticsManager.CTRL_SP_NAME + app.packageName, Context.MODE_PRIVATE)
        // Waiting for ctrl_last_get_time to become non-zero makes sure the control info is applied
        // before any record is posted.
        waitFor("control info applied") { prefs.getLong("ctrl_last_get_time", 0) != 0L }
    }

    @Test
    fun post104IsStoredThenUploadedAndRemoved() {
        startSdk()
        Art104.post104("home_click", "2", tabCategory = "4")
        waitFor("stored") { rows(app).isNotEmpty() }
        // single fails if more than one row was stored, so the post makes exactly one record.
        val row = rows(app).single()
        assertEquals("104", row["log_id"])
        // The data is split on "||": field 0 repeats log id 104 and field 2 is the user id. The
        // tail holds 3345, home_click, 2, an empty field and tab category 4, followed by empty
        // slots.
        val fields = row["data"]!!.split("||")
        assertEquals("104", fields[0])
        assertEquals(StatisticsManager.getUserId(app), fields[2])
        assertTrue(row["data"]!!.endsWith("||3345||home_click||2||||4||||||||||"))

        StatisticsManager.getInstance(app).checkAndUploadData()
        // A single record is uploaded as its stored data line, unchanged.
        assertEquals(row["data"], stats.nextUpload())
        waitFor("removed") { rows(app).isEmpty() }
    }

    @Test
    fun controlInfoGatesRecordsAndItsIntervalSendsThem() {
        // Control info lists fun id 500 only, with a 300 ms interval and bn "77". Fun id 501 is
        // not listed.
        startSdk("""{"ctrl_info":[{"funid":500,"valid_time":86400000,"interval_time":300,"network":0,"bn":"77"}]}""")
        val manager = StatisticsManager.getInstance(app)
        manager.uploadStaticData(110, 501, "switched||off")
        manager.uploadStaticData(110, 500, "switched||on")
        waitFor("stored") { rows(app).isNotEmpty() }
        // No checkAndUploadData: the post task of the 300 ms interval sends it.
        val sent = stats.nextUpload()
        val fields = sent.split("||")
        assertEquals("110", fields[0])
        // Field 10 of the sent line carries the bn "77" from the control info entry.
        assertEquals("77", fields[10])
        assertTrue(sent.endsWith("||switched||on"))
        waitFor("removed") { rows(app).isEmpty() }
        // Nothing else arrives within 500 ms, so the fun id 501 record is never sent.
        assertNull(stats.uploads.poll(500, TimeUnit.MILLISECONDS))
    }

    @Test
    fun failedBatchIsRetriedThenKeptAsOldAndSentLater() {
        startSdk()
        // The dispatcher reads uploadCode on every non-control request, so every upload from here
        // on gets a 500.
        stats.uploadCode = 500
        Art104.post104("first")
        Art104.post104("second")
        waitFor("stored") { rows(app).size == 2 }
        StatisticsManager.getInstance(app).checkAndUploadData()
        // Three tries, and three more when the rows of the fun ids just sent are read back.
        repeat(6) { assertEquals(2, stats.nextUpload().lines().size) }
        // After the failures the rows are kept and flagged is_old=1 rather than deleted.
        waitFor("kept as old") { rows(app, "is_old=1").size == 2 }

        stats.uploadCode = 200
        StatisticsManager.getInstance(app).checkAndUploadData()
        // With status 200 the old rows go out in one body, in the order they were posted.
        val lines = stats.nextUpload().lines()
        assertTrue(lines[0].contains("||first||") && lines[1].contains("||second||"))
        waitFor("removed") { rows(app).isEmpty() }
    }

    @Test
    fun heartbeatAlarmSends19ThroughTheJobService() {
        startSdk()
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        // The heartbeat alarm is found by its intent action. The test expects it to be scheduled
        // with a trigger time of 0.
        val heartbeat = alarms.scheduledAlarms.single { shadowOf(it.operation).savedIntent.action == "com.cs.statistic.ACTION_UPLOAD_19_STATISTICS" }
        assertEquals(0L, heartbeat.triggerAtTime)
        // Sending the PendingIntent by hand stands in for the alarm going off.
        heartbeat.operation!!.send()
        waitFor("19 stored") { rows(app, "fun_id=19").isNotEmpty() }

        // A pending job with id 0 must exist, and it must target StatisticsJobService.
        val job = (app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).allPendingJobs.single { it.id == 0 }
        assertEquals(StatisticsJobService::class.java.name, job.service.className)
        val service = Robolectric.setupService(StatisticsJobService::class.java)
        // onStartJob returns false, which tells the scheduler the job needs no more time. The 19
        // upload still arrives on the server afterwards.
        assertFalse(service.onStartJob(jobParameters()))
        val sent = stats.nextUpload()
        assertTrue(sent, sent.startsWith("19||com.cs.bd.letuya||"))
        // With no OAID available the record ends with the default OAID in a JSON object.
        assertTrue(sent, sent.endsWith("||{\"oaid\":\"UNABLE-TO-RETRIEVE\"}"))
        waitFor("removed") { rows(app).isEmpty() }
    }

    @Test
    fun startOfAWhitelistedActivitySendsA19AndIsCounted() {
        stats.ctrlInfo = """{"ctrl_info":[]}"""
        app = stats.start()
        // What the app-state provider hands over through TheRouter.
        StatisticsManager.enableApplicationStateStatistic(app, arrayOf(Activity::class.java), "", false)
        StatisticsManagerProxy.initAfterUserAgreement(app)
        // setup runs create, start and resume, so the activity's start happens after the SDK is
        // ready.
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        waitFor("19 stored") { rows(app, "fun_id=19").isNotEmpty() }
        activity.pause().stop()
        val lifecycle = StatisticContentProviderImpl.sActivityLifecycleUrl
        waitFor("start and stop counted") {
            // Two lifecycle rows for this activity name are expected: one for the start and one
            // for the stop.
            app.contentResolver.query(lifecycle, null, "activity_name=?", arrayOf(Activity::class.java.name), null)!!.use { it.count } == 2
        }
    }

    /** The parameters the system hands a job, for job id 0 (the framework builds them itself). */
    private fun jobParameters(): JobParameters {
        // sun.misc.Unsafe.allocateInstance makes a JobParameters without running any constructor.
        // Every field keeps its default of zero or null, so the job id reads 0.
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
        return unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, JobParameters::class.java) as JobParameters
    }
}
