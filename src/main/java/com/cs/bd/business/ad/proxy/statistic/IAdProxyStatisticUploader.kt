package com.cs.bd.business.ad.proxy.statistic

import com.cs.bd.business.ad.proxy.core.IAdProxy

/**
 * Turns an ad proxy's [AdProxyStatisticEvent] into the ad type's 104 statistic.
 */
interface IAdProxyStatisticUploader {
    fun onEvent(adEvent: AdProxyStatisticEvent, adProxy: IAdProxy, adVirtualId: String)
}

enum class AdProxyStatisticEvent {
    LoadRequire,
    LoadStart,
    LoadSuccess,
    LoadFailed,
    ShowRequire,
    ShowStart,
    ShowSuccess,
    ShowFailed,
    Close,
    Click,
    Reward
}
