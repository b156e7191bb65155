package com.cs.bd.flavors.provider

import com.therouter.TheRouter

/**
 * Build-flavour switches, read from the app's configuration service.
 */
object FlavorsConfig {

    /**
     * Gives false when no configuration service is registered.
     */
    fun isTestServer(): Boolean =
        TheRouter.get(IAppConfigServiceProvider::class.java)?.isTestServer() ?: false
}
