/*
 * Reports how long the main process stays alive by sending an app_time event every second, thirty
 * times. initBeforeUserAgreement enables reporting and observes the process lifecycle, and
 * initAfterUserAgreement starts the timed loop. When the process lifecycle stops, the flag is
 * cleared and later iterations send nothing.
 */
package com.cs.bd.business.statistic.logic

import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.cs.bd.business.statistic.Art104
import com.cs.bd.common.app.AppLifecycleManager
import com.cs.statistic.StatisticsManager
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ApplicationAliveStatistic : DefaultLifecycleObserver {

    /**
     * Read by the IO loop and written by lifecycle callbacks, so it is atomic. It is set true only
     * for the main process.
     */
    private val sEnableRef = AtomicBoolean(false)

    private const val sUploadDuration = 1000L
    private const val sRepeatTimes = 30

    private fun startStatisticUploader() {
        CoroutineScope(Dispatchers.IO).launch {
            // Each iteration waits before reporting, so the first event arrives after one second
            // with time 0, sent as "1". The loop does not end early when reporting is disabled.
            repeat(sRepeatTimes) {
                delay(sUploadDuration)
                uploadStatistic(it)
            }
        }
    }

    internal suspend fun uploadStatistic(time: Int) {
        if (sEnableRef.get()) {
            withContext(Dispatchers.Main) {
                Art104.post104(
                    operationCode = "app_time",
                    staticObject = "${time + 1}",
                    associatedObj = if (AppLifecycleManager.isFirstColdStart) "1" else "2"
                )
            }
        }
    }

    fun initAfterUserAgreement() {
        if (sEnableRef.get()) {
            startStatisticUploader()
        }
    }

    fun initBeforeUserAgreement(application: Application) {
        // Only the process named like the package enables reporting. Elsewhere the flag stays
        // false, and initAfterUserAgreement does nothing.
        if (StatisticsManager.getCurProcessName(application) == application.packageName) {
            sEnableRef.set(true)
            ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        // Nothing in this object sets the flag true again, so reporting stays off afterwards.
        sEnableRef.set(false)
    }
}
