/*
 * Uploads splash-ad statistics as open_ad_* codes, each tagged with a tab category that depends on
 * how the app started. On the first cold start, non-click events also carry the seconds elapsed
 * since pageCreateTimestamp, when one was supplied.
 */
package com.cs.bd.business.ad.proxy.statistic

import com.cs.bd.business.ad.proxy.core.IAdProxy
import com.cs.bd.business.ad.util.AdStatistic
import com.cs.bd.business.ad.util.kit.durationSec

class AdProxyStatisticSplash(
    private val startType: StartType,
    private val entrance: String,
    private val pageCreateTimestamp: Long? = null,
) : IAdProxyStatisticUploader {

    override fun onEvent(
        adEvent: AdProxyStatisticEvent,
        adProxy: IAdProxy,
        adVirtualId: String,
    ) {
        val statisticCode = when (adEvent) {
            AdProxyStatisticEvent.LoadRequire -> "open_ad_request"
            AdProxyStatisticEvent.LoadStart -> "open_ad_request_re"
            AdProxyStatisticEvent.LoadSuccess -> "open_ad_filled"
            AdProxyStatisticEvent.LoadFailed -> "open_ad_failed"
            AdProxyStatisticEvent.ShowSuccess -> "open_ad_view"
            // Click uploads with uploadTimeSpend false and returns, skipping the shared call
            // below, so it never carries the elapsed time.
            AdProxyStatisticEvent.Click -> {
                //点击逻辑需要特殊处理
                uploadStatistic("open_ad_click", uploadTimeSpend = false)
                return
            }

            AdProxyStatisticEvent.Close -> "open_ad_close"
            else -> return
        }
        uploadStatistic(optionCode = statisticCode)
    }

    private fun uploadStatistic(optionCode: String, uploadTimeSpend: Boolean = true) {
        AdStatistic.upload104(
            optionCode = optionCode,
            entrance = entrance,
            statisticObj = if (uploadTimeSpend) {
                // The value is non-null only when uploadTimeSpend is true, the start type is
                // ColdStartFirst and a timestamp exists. Because of toFloat, a duration of 3 is
                // sent as "3.0".
                when (startType) {
                    StartType.ColdStartFirst -> {
                        //计算时间差
                        pageCreateTimestamp?.let {
                            it.durationSec().toFloat().toString()
                        }
                    }

                    StartType.ColdStart, StartType.HotStart -> {
                        null
                    }
                }
            } else {
                null
            },
            tabCategory = when (startType) {
                StartType.ColdStartFirst -> "1"
                StartType.ColdStart -> "2"
                StartType.HotStart -> "3"
            }
        )
    }

    //开屏页启动类型，区分广告的统计点
    enum class StartType {
        ColdStartFirst,
        ColdStart,
        HotStart
    }
}
