/*
 * Parses an incoming deep-link Uri and records where the user came from. parseDeepLink marks the
 * process as entered by deep link. When the btn_name parameter marks the Kwai button, it also sets
 * an in-memory flag, copies backurl into DeepLinkConst.KWAI_BACK_URL and persists a boolean
 * through StoreUtils. isDeepLinkUser reads that stored boolean back, so it survives restarts,
 * while the two public vars live only for the current process.
 */
package com.cs.bd.business.deeplink

import android.net.Uri
import com.cs.bd.business.deeplink.util.DeepLinkConst
import com.cs.bd.business.deeplink.util.DeepLinkType
import com.cs.bd.framework.utils.StoreUtils

object DeepLinkHelper {
    private const val TAG = "DeepLinkHelper"

    private const val KEY_IS_KWAI_USER = "key_is_kwai_user"
    var isEnterByDeepLink: Boolean = false
    var isKwaiDeepLink: Boolean = false

    private fun convertKwaiDeepLink(originalUri: Uri) {
        val kwaiBackUrl = originalUri.getQueryParameter("backurl")
        // A missing or empty backurl leaves KWAI_BACK_URL at its current value, which starts as
        // the placeholder.
        if (kwaiBackUrl.isNullOrEmpty()) {
            return
        }
        DeepLinkConst.KWAI_BACK_URL = kwaiBackUrl
    }

    private fun deepLinkTypeChecker(): DeepLinkType {
        return when {
            // Kwai is the only type detected; a user without the stored flag maps to NONE.
            isKwaiUser() -> DeepLinkType.Kwai
            else -> DeepLinkType.NONE
        }
    }

    private fun isKwaiUser(): Boolean {
        return StoreUtils.instance.getBoolean(KEY_IS_KWAI_USER, false)
    }

    private fun saveKwaiData() {
        StoreUtils.instance.putBoolean(KEY_IS_KWAI_USER, true)
    }

    /**
     * 判断是否是来自'deeplink'的用户
     */
    fun isDeepLinkUser() = deepLinkTypeChecker() != DeepLinkType.NONE

    /**
     * 解析DeepLinkUri参数, now just Kwai.
     */
    fun parseDeepLink(originalUri: Uri) {
        // This is set before the button check, so any deep link marks entry, Kwai or not.
        isEnterByDeepLink = true
        val btnName = originalUri.getQueryParameter("btn_name")
        if (!btnName.isNullOrEmpty() && btnName == "快手") {
            isKwaiDeepLink = true
            convertKwaiDeepLink(originalUri)
            // Nothing here clears the stored flag, so isDeepLinkUser stays true in later launches.
            saveKwaiData()
        }
    }

}
