/*
 * Holds the Kwai back URL, a placeholder until DeepLinkHelper stores a backurl.
 */
package com.cs.bd.business.deeplink.util

object DeepLinkConst {

    /**
     * KWAI 固定值：判断投放点击
     */
    var KWAI_BACK_URL = "__KSBACKURL__"

}
