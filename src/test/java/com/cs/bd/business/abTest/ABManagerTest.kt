/*
 * Checks the AB config request that runs after consent. StatsServer's MockWebServer doubles as the
 * AB endpoint: its dispatcher is wrapped so /cfg? requests get scripted replies while everything
 * else still reaches the statistics handler. The first reply arrives after ABManager's wait, so
 * waitForAbConfigs first yields null and observers get an empty string. The second reply,
 * encrypted the way the app expects, reaches waitForAbConfigs, the observers and Ab1206Handler.
 * The ab_back statistic then records how long the reply took.
 */
package com.cs.bd.business.abTest

import android.provider.Settings
import com.cs.bd.business.statistic.StatisticsManagerProxy
import com.cs.bd.splash.money.core.business.initAfterPrivacy
import com.cs.bs.splash.camera.business.abTest.handler.Ab1206Handler
import com.cs.statistic.StatsServer
import com.cs.statistic.StatsServer.Companion.rows
import com.cs.statistic.StatsServer.Companion.waitFor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.apache.commons.codec.binary.Base64
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import util.crypto.DesDecryptor

/**
 * The AB config after consent: ABManager's request, its observers and the ab_back statistic.
 */
@RunWith(RobolectricTestRunner::class)
class ABManagerTest {

    private val stats = StatsServer()

    @After fun tearDown() = stats.stop()

    /**
     * Encrypts text with DES under DesDecryptor.desKey, using the provider's default mode and
     * padding for "DES", and Base64-encodes it, so DesDecryptor can turn the reply back into text.
     */
    private fun desEncrypted(text: String): String {
        val key = SecretKeyFactory.getInstance("DES").generateSecret(DESKeySpec(DesDecryptor.desKey.toByteArray()))
        return Base64.encodeBase64String(Cipher.getInstance("DES").apply { init(Cipher.ENCRYPT_MODE, key) }.doFinal(text.toByteArray()))
    }

    @Test
    fun configReachesTheObserversAndExperiment1206AfterATimedOutRequest() = runBlocking {
        // stats.start() returns the application used for the rest of the test.
        val app = stats.start()
        StatisticsManagerProxy.initAfterUserAgreement(app)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2")
        val reply = """{"status":200,"datas":{"infos_1206":{"abtest_id":7,"cfgs":[{"inter_interval":"8"}]}}}"""
        val abRequests = AtomicInteger()
        val sids = mutableListOf<String?>()
        // The original dispatcher is kept so statistics uploads are still answered.
        val statistics = stats.server.dispatcher
        stats.server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when {
                !request.path!!.startsWith("/cfg?") -> statistics.dispatch(request)
                // MutableList.add always returns true, so this branch never matches. It only
                // records each request's sid before evaluation moves to the next branch.
                !sids.add(request.requestUrl!!.queryParameter("sid")) -> error("unreachable")
                // The first answer comes after ABManager's 5 s wait.
                abRequests.incrementAndGet() == 1 -> MockResponse().setBody("{}").setHeadersDelay(6, TimeUnit.SECONDS)
                // The second, in about a second: the time ab_back reports.
                else -> MockResponse().setBody(desEncrypted(reply)).setHeadersDelay(1, TimeUnit.SECONDS)
            }
        }
        // What the flow task splash_init_ab does after consent.
        initAfterPrivacy(app)
        val seen = java.util.Collections.synchronizedList(mutableListOf<String?>())
        val observers = CoroutineScope(Dispatchers.IO)
        // Observers run on the IO scope, so seen is a synchronized list.
        ABManager.addObserver(observers) { seen += it }

        assertNull(ABManager.waitForAbConfigs())
        waitFor("the empty result") { seen == listOf("") }
        assertEquals(reply, ABManager.waitForAbConfigs())
        waitFor("the reply") { seen == listOf("", reply) }
        // Two requests, both sending sid 1206,1539: the timed-out one and the retry.
        assertEquals(listOf("1206,1539", "1206,1539"), sids)
        waitFor("1206 parsed") { Ab1206Handler.ab1206Config.inter_interval == "8" }
        waitFor("ab_back") { rows(app).count { it["data"]!!.contains("||3345||ab_back||") } == 1 }
        // The regex wants one digit, 1 or 2, followed by two decimals, such as 1.03, after
        // ab_back. The 1 s header delay puts the timing in that range.
        assertTrue(rows(app).any { it["data"]!!.contains(Regex("\\|\\|3345\\|\\|ab_back\\|\\|[12]\\.\\d\\d\\|\\|")) })
        // Cancelling the scope stops the observer coroutine.
        observers.cancel()
    }
}
