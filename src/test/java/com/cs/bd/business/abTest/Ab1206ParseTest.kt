/*
 * Feeds AB replies straight into MoneySplashABManager.updateAdConfigs and reads what Ab1206Handler
 * holds afterwards. reply wraps one cfgs entry in a status and an infos_1206 block.
 * initDefaultConfigs runs first, so the test starts from known values. Readable replies replace
 * the config, replies the parser rejects leave it as it was, and an entry Moshi can't read resets
 * it.
 */
package com.cs.bd.business.abTest

import com.cs.bd.splash.money.core.business.abTest.MoneySplashABManager
import com.cs.bs.splash.camera.business.abTest.handler.Ab1206Handler
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Experiment 1206 as MoneySplashABManager hands the AB reply to Ab1206Handler. */
@RunWith(RobolectricTestRunner::class)
class Ab1206ParseTest {

    private fun reply(cfg: String, status: Int = 200) =
        """{"status":$status,"datas":{"infos_1206":{"abtest_id":7,"cfgs":[$cfg]}}}"""

    @Test
    fun goodAndMalformedConfigs() = runBlocking {
        MoneySplashABManager.initDefaultConfigs()
        MoneySplashABManager.updateAdConfigs(
            reply("""{"inter_interval":"5","new_inter_interval":"30","old_inter_interval":"x"}""")
        )
        assertEquals("5", Ab1206Handler.ab1206Config.inter_interval)
        // true reads new_inter_interval, so "30" gives 30. false reads old_inter_interval, whose
        // "x" is not a number and gives 120.
        assertEquals(30L, Ab1206Handler.getForegroundStayInterAdShowInterval(true))
        assertEquals(120L, Ab1206Handler.getForegroundStayInterAdShowInterval(false))

        // Not JSON, another status, no infos_1206, an empty cfgs: the current config stays.
        MoneySplashABManager.updateAdConfigs("{not json")
        MoneySplashABManager.updateAdConfigs(reply("""{"inter_interval":"9"}""", status = 500))
        MoneySplashABManager.updateAdConfigs("""{"status":200,"datas":{}}""")
        // reply("") leaves the cfgs array empty.
        MoneySplashABManager.updateAdConfigs(reply(""))
        assertEquals("5", Ab1206Handler.ab1206Config.inter_interval)
        assertFalse(MoneySplashABManager.updateAdConfigs(""))

        // A cfgs entry Moshi can't read gives the defaults.
        MoneySplashABManager.updateAdConfigs(reply("""{"inter_interval":[1]}"""))
        // An array where a string is expected fails the entry, and inter_interval becomes "3".
        assertEquals("3", Ab1206Handler.ab1206Config.inter_interval)
    }
}
