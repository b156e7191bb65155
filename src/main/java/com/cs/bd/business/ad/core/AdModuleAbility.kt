package com.cs.bd.business.ad.core

import com.cs.bd.business.ad.common.ConstAdDefaultSetting

/**
 * 广告模块底层能力
 *
 *        此能力影响广告最底层的行为。
 *
 *        isEnable：是否开启 广告整体的开关，修改此项意味着对于广告模块来说不在
 *        做任何事情，不进行请求。
 *
 *        isDebug：是否为 debug版本，意味着在开发阶段调试的时候使用的可以使用对应的
 *        设置。
 *
 *        isTestServer：是否使用 测试服，在debug版本进行广告数据请求类的开发调试使用。
 *
 *        isShowLog：是否展示日志， 条件：debug版本并且需要看日志的时候。//目前广告模块默认都看。
 *
 *        enableFullScreenAdOverlay: 开启全屏广告是否有浮窗
 *
 */
data class AdModuleAbility(
    val isEnable: Boolean = true,
    val isDebug: Boolean = true,
    val isTestServer: Boolean = true,
    val isShowLog: Boolean = true,
    //广告请求超时时间
    val timeoutAdLoad: Long = ConstAdDefaultSetting.TIMEOUT_AD_LOAD,
    val timeoutAdCache: Long = ConstAdDefaultSetting.TIMEOUT_AD_CACHE,
    val enableFullScreenAdOverlay: Boolean = false
)
