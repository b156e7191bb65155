/*
 * A single query; the implementation decides whether requests go to the test server.
 */
package com.cs.bd.flavors.provider

/**
 * The app's configuration as the flavors module reads it; common serves it through TheRouter
 * (providerAppConfigService).
 */
interface IAppConfigServiceProvider {
    fun isTestServer(): Boolean
}
