/*
 * Sends deep-link statistics. uploadDeepLinkCampaign fetches the last user info asynchronously
 * and, inside the callback, may send a 45 event through DeviceInfoHelper and a 104 campaign event
 * through Art104. uploadKwaiWakeUpEvent hands a fixed event code to trackDelayedEvent.
 */
package com.cs.bd.business.deeplink

import android.content.Context
import app.tracking.DeviceInfoHelper
import com.cs.bd.business.buyChannel.BuySdkHelper
import com.cs.bd.business.statistic.Art104
import com.cs.bd.business.user.UserHelper
import com.cs.bd.buytracker.data.http.model.vrf.UserInfo
import com.cs.bd.buytracker.LastUserInfoListener
import com.cs.bd.common.app.AppLifecycleManager

object DeepLinkUploader {

    private const val TAG = "DeepLink_Uploader"

    private const val EventCodeDeepLinkCampaign = "deeplink_campaign"
    private const val EventCodeWakeUp = "wakeUpApp" // 快手需求：打开应用

    internal fun uploadStatistic104DeeplinkCampaign(campaign: String) {
        Art104.post104(EventCodeDeepLinkCampaign, campaign)
    }

    internal fun uploadStatistic45DeepLinkCampaign(context: Context, userInfo: UserInfo) {
        DeviceInfoHelper.fetchOaidAndUpload(context, userInfo, false)
    }

    /**
     * 上报deeplink的campaign
     * @param originalCampaign 原始campaign，与用户信息中的campaign不同时才上报104事件
     */
    fun uploadDeepLinkCampaign(context: Context, originalCampaign: String?) {
        // The cold-start flag is read before the async fetch, so the callback uses its value at
        // call time rather than when the result arrives.
        val firstColdStart = AppLifecycleManager.isFirstColdStart
        BuySdkHelper.Api.fetchLastUserInfo(object : LastUserInfoListener {
            override fun onLastUserInfoFetched(userInfo: UserInfo?) {
                if (userInfo == null) return
                //非冷启才能上报45事件
                if (!firstColdStart) {
                    uploadStatistic45DeepLinkCampaign(context, userInfo)
                }
                // Organic users skip only the 104 event; the 45 event above has already been sent
                // for them.
                if (UserHelper.isOrganicUser(userInfo.userFrom)) {
                    return
                }
                val campaign = userInfo.campaign ?: return
                // For example, an original of "a" and a fetched "b" posts 104 with "b". A null
                // original differs from any non-null campaign, so it always posts.
                if (campaign != originalCampaign) {
                    uploadStatistic104DeeplinkCampaign(campaign)
                }
            }

            // A failed fetch uploads nothing.
            override fun onLastUserInfoFetchFailed(status: Int, msg: String?) {
            }

        })
    }

    /**
     * 快手：上报deeplink的wakeup事件
     */
    fun uploadKwaiWakeUpEvent() {
        BuySdkHelper.Api.trackDelayedEvent(EventCodeWakeUp)
    }

}
