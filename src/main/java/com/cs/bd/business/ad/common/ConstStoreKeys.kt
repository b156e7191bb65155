/*
 * Holds DataStore key strings that record the last hot-start ad show times.
 */
package com.cs.bd.business.ad.common

object ConstStoreKeys {

    //广告部分 DataStore Key相关

    const val AD_SHOW_TIME_HOT_START_SPLASH = "ts_last_hot_splash_show"
    const val AD_SHOW_TIME_HOT_START_INTERSTITIAL = "ts_last_hot_interstitial_show"

}
