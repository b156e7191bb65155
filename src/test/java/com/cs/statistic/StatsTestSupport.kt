/*
 * StatsServer stands in for the statistics backend and resets the SDK between tests. start clears
 * the SDK's statics and answers control-info requests with ctrlInfo. Every other request is queued
 * in uploads and answered with uploadCode. start also points ServerSetting at the server and does
 * the storage and config init the app's start tasks would do; stop undoes all of this. The
 * companion's rows reads the provider's new-records table, and waitFor pumps the main looper until
 * a condition holds, because the SDK posts work there.
 */
package com.cs.statistic

import android.content.Context
import android.database.Cursor
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.cs.bd.business.statistic.StatisticsManagerProxy
import com.cs.bd.business.statistic.logic.ApplicationAliveStatistic
import com.cs.bd.business.statistic.logic.ApplicationCreateStatistic
import com.cs.bd.common.app.AppConfig
import com.cs.bd.framework.utils.ServerSetting
import com.cs.bd.framework.utils.StoreUtils
import com.cs.bd.modular.MyApp
import com.cs.statistic.database.DataBaseHelper
import com.cs.statistic.database.StatisticContentProviderImpl
import com.cs.statistic.scheduler.SchedulerManager
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The statistics server as MockWebServer (ServerSetting points the SDK at it), and the SDK's
 * singletons cleared between tests, since Robolectric keeps app classes' statics.
 */
class StatsServer {
    val server = MockWebServer()
    /**
     * Volatile because the MockWebServer dispatcher thread reads it while the test thread may
     * change it between requests.
     */
    @Volatile var ctrlInfo = """{"ctrl_info":[]}"""
    @Volatile var uploadCode = 200
    /**
     * A blocking queue lets the test thread wait, in arrival order, for the requests the
     * dispatcher thread adds.
     */
    val uploads = LinkedBlockingQueue<RecordedRequest>()

    fun start(): MyApp {
        resetStatics()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when {
                request.path!!.startsWith("/stat/ctrlinfo") -> MockResponse().setBody(ctrlInfo)
                else -> MockResponse().setResponseCode(uploadCode).also { uploads.add(request) }
            }
        }
        server.start()
        // server.url("/") ends with a slash, so the SDK's paths are appended to the server root.
        System.setProperty(ServerSetting.PROPERTY, server.url("/").toString())
        // Not AppHost.start(): TheRouter starts once a JVM, and AppStartTest needs to be the first
        // to start it. The SDK's providers are made when first asked. What the framework_init and
        // common_init flow tasks do for the statistics:
        val app = ApplicationProvider.getApplicationContext<MyApp>()
        StoreUtils.init(app)
        AppConfig.init(app)
        // AppConfig.channel throws while the channel reader answers null for an APK without a
        // channel (reported to its owner); until then it gets the default it falls back to.
        runCatching { AppConfig.channel }.onFailure {
            // The lazy behind AppConfig.channel is stored in the static field channel$delegate.
            // Writing its _value makes later reads return "300", the channel that startSdk expects
            // in the control-info request.
            val lazy = field(AppConfig::class.java, "channel\$delegate").get(null)
            field(lazy.javaClass, "_value").set(lazy, "300")
        }
        return app
    }

    fun stop() {
        resetStatics()
        System.clearProperty(ServerSetting.PROPERTY)
        server.shutdown()
    }

    /**
     * Waits up to 10 s for the next non-control request and reads its body as UTF-8. It fails with
     * "no upload" if none comes. Reading consumes the body buffer, so each request can be read
     * only once.
     */
    fun nextUpload(): String = uploads.poll(10, TimeUnit.SECONDS)?.body?.readUtf8() ?: error("no upload")

    companion object {
        // Each row becomes a map from column name to its string value. where filters the rows, and
        // null returns them all. The sequence ends when moveToNext returns false, and use closes
        // the cursor.
        fun rows(context: Context, where: String? = null): List<Map<String, String?>> =
            context.contentResolver.query(StatisticContentProviderImpl.sNewUrl, null, where, null, null)!!.use { c: Cursor ->
                generateSequence { if (c.moveToNext()) c.columnNames.associateWith { c.getString(c.getColumnIndex(it)) } else null }.toList()
            }

        /** Runs the main looper until the condition holds (10 s at most). */
        fun waitFor(what: String, condition: () -> Boolean) {
            // The condition is checked before the first idle, so one that already holds returns at
            // once. After 10 s, check throws IllegalStateException naming what was awaited.
            val end = System.currentTimeMillis() + 10_000
            while (!condition()) {
                check(System.currentTimeMillis() < end) { "timed out: $what" }
                shadowOf(Looper.getMainLooper()).idle()
                // The short sleep lets the SDK's background threads move on between looper idles.
                Thread.sleep(20)
            }
        }

        private fun field(owner: Class<*>, name: String) = owner.getDeclaredField(name).apply { isAccessible = true }

        // The old SDK's handler thread and executor are stopped before its statics are nulled. The
        // executor wait is capped at 10 s.
        private fun resetStatics() {
            val self = field(StatisticsManager::class.java, "mSelf").get(null)
            if (self != null) {
                (field(StatisticsManager::class.java, "mStatThread").get(self) as android.os.HandlerThread).quit()
                // the old SDK's running upload ends before its singletons go, or it meets new empty ones
                (field(StatisticsManager::class.java, "mExecutor").get(self) as ExecutorService).apply { shutdownNow() }
                    .awaitTermination(10, java.util.concurrent.TimeUnit.SECONDS)
            }
            // With mSelf and the static context nulled, the next getInstance builds a new
            // StatisticsManager for the next test's app.
            listOf("mSelf", "sContext", "sIsMainProcess", "sApp", "sIncludeActivities").forEach { field(StatisticsManager::class.java, it).set(null, null) }
            field(StatisticsManager::class.java, "sIsBaseInfoInit").set(null, false)
            // SchedulerManager's executor is shut down before its instance is dropped, so its
            // scheduled tasks do not keep running into the next test.
            field(SchedulerManager::class.java, "sInstance").get(null)?.let { (field(SchedulerManager::class.java, "mExecutor").get(it) as ExecutorService).shutdownNow() }
            field(SchedulerManager::class.java, "sInstance").set(null, null)
            field(IdManager::class.java, "sInstance").set(null, null)
            (field(DataBaseHelper::class.java, "sInstance").get(null) as DataBaseHelper?)?.close()
            field(DataBaseHelper::class.java, "sInstance").set(null, null)
            (field(StatisticsManagerProxy::class.java, "initState").get(null) as AtomicBoolean).set(false)
            field(StatisticsManagerProxy::class.java, "initStateFast").setBoolean(null, false)
            field(StatisticsManagerProxy::class.java, "isAgreed").setBoolean(null, false)
            (field(ApplicationAliveStatistic::class.java, "sEnableRef").get(null) as AtomicBoolean).set(false)
            (field(ApplicationCreateStatistic::class.java, "sIsUploadStatistic").get(null) as AtomicBoolean).set(false)
            field(ApplicationCreateStatistic::class.java, "sInstance").set(null, null)
        }
    }
}
