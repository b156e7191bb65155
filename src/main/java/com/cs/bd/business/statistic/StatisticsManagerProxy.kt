/*
 * Wraps StatisticsManager so that its setup runs once, and only after user agreement.
 * initBeforeUserAgreement prepares the create and alive statistics early. initAfterUserAgreement
 * records agreement, configures StatisticsManager and then starts those statistics. Both upload
 * methods first pass through checkInit, which calls setup again when agreement is known but setup
 * has not finished, then forward to StatisticsManager.
 */
package com.cs.bd.business.statistic

import android.app.Application
import android.content.Context
import com.cs.bd.business.providers.IApplicationStateStatisticProvider
import com.cs.bd.business.statistic.logic.ApplicationAliveStatistic
import com.cs.bd.business.statistic.logic.ApplicationCreateStatistic
import com.cs.bd.common.app.AppConfig
import com.cs.bd.framework.utils.LogUtils
import com.cs.statistic.OnInsertDBListener
import com.cs.statistic.StatisticsManager
import com.cs.statistic.beans.OptionBean
import com.therouter.TheRouter
import java.util.concurrent.atomic.AtomicBoolean

object StatisticsManagerProxy {

    /**
     * Set only at the end of setup, so later uploads can skip the setup path with one volatile
     * read.
     */
    @Volatile
    private var initStateFast = false

    private var isAgreed = false
    private val initState = AtomicBoolean(false)

    /**
     * Returns true on every branch. Its only effect is to call initAfterUserAgreement when
     * agreement is recorded but the fast flag is still unset; if setup has already been claimed,
     * compareAndSet turns that call into a no-op.
     */
    private fun checkInit(ctx: Context): Boolean {
        return if (initStateFast) {
            true
        } else {
            if (isAgreed) {
                // Falls back to AppConfig.application when the context's applicationContext is not
                // an Application.
                initAfterUserAgreement(ctx.applicationContext as? Application ?: AppConfig.application)
                true
            } else {
                true
            }
        }
    }

    fun initAfterUserAgreement(application: Application) {
        isAgreed = true
        LogUtils.d("InitTAG", "initAfterUserAgreement:StatisticsManager初始化")
        // compareAndSet lets exactly one caller run setup; repeated or concurrent calls only set
        // isAgreed and log.
        if (initState.compareAndSet(false, true)) {
            // 应用状态上报
            val statisticProvider =
                TheRouter.get(IApplicationStateStatisticProvider::class.java)
            // Application-state reporting is enabled only when TheRouter returns a provider;
            // without one, the rest of setup still runs.
            if (statisticProvider != null)
                StatisticsManager.enableApplicationStateStatistic(
                    application,
                    statisticProvider.activities.toTypedArray(), "", false
                )

            StatisticsManager.initBasicInfo(
                application.packageName, AppConfig.channel,
                arrayOf("stats.example"), null
            )
            if (AppConfig.isTestServer()) {
                StatisticsManager.getInstance(application).setDebugMode()
            }
            StatisticsManager.getInstance(application)
                .enableLog(AppConfig.isLoggable())
            // Set after StatisticsManager is fully configured and before the create and alive
            // statistics start, so their uploads see setup as done.
            initStateFast = true

            // 同意协议后统计
            ApplicationCreateStatistic.initAfterUserAgreement()
            ApplicationAliveStatistic.initAfterUserAgreement()
        }

    }

    /**
     * Safe to call before agreement only in the sense that it touches the two statistic helpers
     * and not StatisticsManager.
     */
    fun initBeforeUserAgreement(application: Application) {
        ApplicationCreateStatistic.initBeforeUserAgreement(application)
        ApplicationAliveStatistic.initBeforeUserAgreement(application)
    }

    fun uploadStaticData(
        context: Context, logId: Int, funId: Int,
        buffer: String?, insertDBListener: OnInsertDBListener?
    ) {
        if (checkInit(context)) StatisticsManager.getInstance(context)
            .uploadStaticDataForOptions(logId, funId, null, buffer, insertDBListener)
    }

    fun uploadStaticDataForOptions(
        context: Context,
        logId: Int,
        funId: Int,
        buffer: String?,
        insertDBListener: OnInsertDBListener?,
        vararg options: OptionBean?
    ) {
        if (checkInit(context))
            // The spread operator forwards options as varargs, so passing none behaves like
            // uploadStaticData.
            StatisticsManager.getInstance(context)
                .uploadStaticDataForOptions(logId, funId, null, buffer, insertDBListener, *options)
    }
}
