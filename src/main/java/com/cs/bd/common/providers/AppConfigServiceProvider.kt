package com.cs.bd.common.providers

import com.cs.bd.common.app.AppConfig
import com.cs.bd.flavors.provider.IAppConfigServiceProvider

/**
 * Serves AppConfig to the flavors module (a/ServiceProvider__TheRouter__1101801429).
 */
fun providerAppConfigService(): IAppConfigServiceProvider = object : IAppConfigServiceProvider {
    override fun isTestServer(): Boolean = AppConfig.isTestServer()
}
