/*
 * Packs up to nine string fields into one Statistic104Data record and uploads it through
 * Statistic104Uploader, using the application held in AppConfig.
 */
package com.cs.bd.business.statistic

import android.app.Application
import com.cs.bd.business.statistic.base.Statistic104Uploader
import com.cs.bd.common.app.AppConfig

class Art104 : Statistic104Uploader() {

    companion object {

        @JvmStatic
        fun post104(
            operationCode: String,
            staticObject: String? = null,
            entrance: String? = null,
            tabCategory: String? = null,
            position: String? = null,
            associatedObj: String? = null,
            advertId: String? = null,
            remark: String? = null,
            operationResult: String? = null,
            orderType: String? = null
        ) {
            val application: Application = AppConfig.application
            val data = Statistic104Uploader.Statistic104Data()
            // Every record sent from here uses this fixed event id; records differ by the
            // operationCode stored in param1.
            data.eventId = 3345
            // The first nine parameters map in order to param1 through param9, and null arguments
            // are stored as null.
            data.param1 = operationCode
            data.param2 = staticObject
            data.param3 = entrance
            data.param4 = tabCategory
            data.param5 = position
            data.param6 = associatedObj
            data.param7 = advertId
            data.param8 = remark
            data.param9 = operationResult
            Statistic104Uploader.upload(application, data)
        }
    }
}
