/*
 * Reports the simple class name of the first Activity created in the main process as a
 * users_interface event, at most once. Both the first Activity creation and the agreement call
 * must happen, in either order, and whichever comes second triggers the upload.
 * initBeforeUserAgreement must run first, since it creates the listening instance.
 */
package com.cs.bd.business.statistic.logic

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.cs.bd.business.statistic.Art104
import com.cs.statistic.StatisticsManager
import java.util.concurrent.atomic.AtomicBoolean

class ApplicationCreateStatistic private constructor(private val application: Application) :
    Application.ActivityLifecycleCallbacks {

    companion object {
        /**
         * Shared across instances so the event is sent at most once.
         */
        private val sIsUploadStatistic = AtomicBoolean(false)
        private var sInstance: ApplicationCreateStatistic? = null

        fun initAfterUserAgreement() {
            // Does nothing if no instance was created. After the reference is cleared, the
            // instance stays registered with the application, so a later first Activity can still
            // upload.
            sInstance?.uploadStatistic()
            sInstance = null
        }

        fun initBeforeUserAgreement(application: Application) {
            if (StatisticsManager.getCurProcessName(application) == application.packageName) {
                sInstance = ApplicationCreateStatistic(application)
            }
        }
    }

    private var allowStatisticUpload = false
    private var firstActivityName: String? = null

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    private fun uploadStatisticInternal() {
        val activityName = firstActivityName
        // Example: if agreement comes first, the name is still null and nothing is sent. When
        // MainActivity is created later, the name is set and the event goes out.
        if (activityName != null && allowStatisticUpload && sIsUploadStatistic.compareAndSet(false, true)) {
            Art104.post104(operationCode = "users_interface", staticObject = activityName)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Unregistering immediately means only the first created Activity is ever recorded.
        application.unregisterActivityLifecycleCallbacks(this)
        val activityName = activity.javaClass.simpleName
        firstActivityName = activityName
        uploadStatisticInternal()
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    fun uploadStatistic() {
        allowStatisticUpload = true
        uploadStatisticInternal()
    }
}
