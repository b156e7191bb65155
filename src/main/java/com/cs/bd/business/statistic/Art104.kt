package com.cs.bd.business.statistic

import android.app.Application
import com.cs.bd.business.statistic.base.Statistic104Uploader
import com.cs.bd.common.app.AppConfig

class Art104 : Statistic104Uploader() {

    companion object {

        /**
         * Every record is sent with function id 3345. Parameters left null are passed through as
         * null.
         */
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
            // Uses the global application, so callers need no Context. @JvmStatic lets Java call
            // it without the companion.
            val application: Application = AppConfig.application
            val data = Statistic104Uploader.Statistic104Data()
            data.funId = 3345
            data.operationCode = operationCode
            data.staticObject = staticObject
            data.entrance = entrance
            data.tabCategory = tabCategory
            data.position = position
            data.associatedObj = associatedObj
            data.advertId = advertId
            data.remark = remark
            data.operationResult = operationResult
            Statistic104Uploader.upload(application, data)
        }
    }
}
