/*
 * Holds the AB sid constant and a 5000 ms AB timeout, the same on both servers.
 */
package com.cs.bd.business.abTest

import com.cs.bd.common.app.AppConfig

object AbTestConfig {
    const val AB_SID_1539 = 1539

    /** AB接口最大超时时间 */
    val MAX_TIMEOUT_DURATION_OF_AB_TEST: Long =
        (if (AppConfig.isTestServer()) 5 else 5).toLong() * 1000
}
