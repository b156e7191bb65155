/*
 * One constant: the crash-report app id of this flavour.
 */
package com.cs.bd.flavors.configs

/**
 * Crash-report (Bugly) settings of this flavour.
 */
object ConfigBugly {
    const val bugly_app_id = "letuya"
}
