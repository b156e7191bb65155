package com.cs.bd.business.deeplink

import android.content.Context

/**
 * What the app tells the deep-link part: the app was opened, and the buy info arrived.
 */
object DeepLinkApi {

    /**
     * The app was opened: a user who once came through a Kwai deep link reports the open to Kwai.
     */
    fun onWakeUpApplication() {
        if (DeepLinkHelper.isDeepLinkUser()) {
            DeepLinkUploader.uploadKwaiWakeUpEvent()
        }
    }

    /**
     * The buy info arrived: an open through a deep link reports the campaign the server gives now
     * where it differs from [campaign].
     */
    fun onBuyChannelUpdate(context: Context, campaign: String?) {
        if (DeepLinkHelper.isEnterByDeepLink) {
            DeepLinkUploader.uploadDeepLinkCampaign(context, campaign)
        }
    }
}
