/*
 * Builds a LogParams record for a 103 event and hands it, with the global application, to the
 * inherited upload. Each argument fills one numbered parameter slot.
 */
package com.cs.bd.business.statistic.deprecate

import com.cs.bd.business.statistic.base.StatisticBase
import com.cs.bd.common.app.AppConfig

object Art103 : StatisticBase() {

    fun post103(
        operationCode: String,
        staticObject: String? = null,
        entrance: String? = null,
        tabCategory: String? = null,
        position: String? = null,
        associatedObj: String? = null,
        advertId: String? = null,
        remark: String? = null
    ) {
        val application = AppConfig.application
        upload(
            application,
            LogParams().also {
                // Every call sends the same eventId of -1, whatever the arguments.
                it.eventId = -1
                // operationCode is the only required value and goes into param2. The optional
                // arguments fill param1 and param3 to param8 and stay null when omitted.
                it.param2 = operationCode

                it.param1 = staticObject
                it.param3 = entrance
                it.param4 = tabCategory
                it.param5 = position
                it.param6 = associatedObj
                it.param7 = advertId
                it.param8 = remark
            }
        )
    }
}
