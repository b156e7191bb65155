package com.cs.bd.business.ad.common

/**
 * 广告模块默认设置项，避免外部未设置的情况下功能缺失或者异常。
 *
 */

object ConstAdDefaultSetting {

    //非全屏广告是否打开悬浮窗
    const val FULL_SCREEN_AD_OVERLAY = false

    //热启动闪屏广告请求间隔限制
    const val INTERVAL_HOT_START_SPLASH = 2 * 60 * 1000L

    //后台切回前台插屏广告请求间隔限制
    const val INTERVAL_FOREGROUND_INTERSTITIAL = 2 * 60 * 1000L

    //热启动插屏广告请求间隔限制
    const val INTERVAL_HOT_START_INTERSTITIAL = 2 * 60 * 1000L

    //广告统一的超时限制
    const val TIMEOUT_AD_LOAD = 15 * 1000L

    //广告数据缓存超时时间
    const val TIMEOUT_AD_CACHE = 4 * 60 * 60 * 1000L

}
