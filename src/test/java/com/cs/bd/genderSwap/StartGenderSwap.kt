/*
 * Brings the app to its consented state: AppHost starts it, the AgreePrivacy task runs, and idling
 * the main looper finishes the work they posted.
 */
package com.cs.bd.genderSwap

import android.os.Looper
import com.cs.bd.modular.AppHost
import com.cs.bd.modular.MyApp
import com.therouter.TheRouter
import org.robolectric.Shadows.shadowOf

/** The app started and agreed to: the flow tasks business_init_agreed and genderSwap_init have run. */
fun startGenderSwap(): MyApp {
    val app = AppHost.start()
    TheRouter.runTask("AgreePrivacy")
    shadowOf(Looper.getMainLooper()).idle()
    return app
}
