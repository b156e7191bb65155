/*
 * Turns screen events into analytics posts: each method hands Art104.post104 one fixed operation
 * code plus the caller's arguments, passed by name. Every event carries the tab category. The
 * static object goes only with upload, result, return, download and the two click events. The
 * entrance goes only with upload, result, return and download. The object holds no state, so the
 * calls may come in any order.
 */
package com.cs.bd.oldface.statistic

import com.cs.bd.business.statistic.Art104

object FunctionStatistic {
    const val TAG = "OldFace_Statistic"

    /**
     * Upload, result, return and download share this shape and differ only in the operation code
     * sent.
     */
    fun functionUpload(
        staticObject: String,
        entrance: String,
        tabCategory: String
    ) {
        Art104.post104(
            operationCode = "function_upload",
            staticObject = staticObject,
            entrance = entrance,
            tabCategory = tabCategory
        )
    }

    /**
     * View events such as this one, the loading view, the result view and the reward popup view
     * send the tab category alone.
     */
    fun faceScanView(tabCategory: String) {
        Art104.post104(
            operationCode = "face_scan_view",
            tabCategory = tabCategory
        )
    }

    fun adLoadingView(tabCategory: String) {
        Art104.post104(
            operationCode = "ad_loading_view",
            tabCategory = tabCategory
        )
    }

    fun functionResult(
        staticObject: String,
        entrance: String,
        tabCategory: String
    ) {
        Art104.post104(
            operationCode = "function_result",
            staticObject = staticObject,
            entrance = entrance,
            tabCategory = tabCategory
        )
    }

    fun functionReturn(
        staticObject: String,
        entrance: String,
        tabCategory: String
    ) {
        Art104.post104(
            operationCode = "function_return",
            staticObject = staticObject,
            entrance = entrance,
            tabCategory = tabCategory
        )
    }

    fun functionResultView(tabCategory: String) {
        Art104.post104(
            operationCode = "result_view",
            tabCategory = tabCategory
        )
    }

    fun functionResultClick(
        staticObject: String,
        tabCategory: String
    ) {
        Art104.post104(
            operationCode = "result_click",
            tabCategory = tabCategory,
            staticObject = staticObject
        )
    }

    fun popupRewardView(tabCategory: String) {
        Art104.post104(
            operationCode = "popup_reward_view",
            tabCategory = tabCategory
        )
    }

    /**
     * Despite its name, this posts the click code rather than the view code, with the static
     * object telling which element was clicked.
     */
    fun popupRewardViewClick(
        staticObject: String,
        tabCategory: String
    ) {
        Art104.post104(
            operationCode = "popup_reward_click",
            tabCategory = tabCategory,
            staticObject = staticObject
        )
    }

    fun functionDownLoad(
        staticObject: String,
        entrance: String,
        tabCategory: String
    ) {
        Art104.post104(
            operationCode = "function_download",
            staticObject = staticObject,
            entrance = entrance,
            tabCategory = tabCategory
        )
    }
}
