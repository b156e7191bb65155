package com.cs.bd.genderSwap

import android.os.Looper
import com.cs.bd.business.statistic.StatisticsManagerProxy
import com.cs.bd.modular.AppHost
import com.cs.bd.modular.MyApp
import com.therouter.TheRouter
import org.robolectric.Shadows.shadowOf

/** The app started and agreed to, with what business_init, business_init_agreed and genderSwap_init do (not registered yet). */
fun startGenderSwap(): MyApp {
    val app = AppHost.start()
    TheRouter.runTask("AgreePrivacy")
    shadowOf(Looper.getMainLooper()).idle()
    StatisticsManagerProxy.initBeforeUserAgreement(app)
    StatisticsManagerProxy.initAfterUserAgreement(app)
    moduleInit(app)
    return app
}
