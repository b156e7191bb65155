/*
 * Supplies UserHelper's ad-user check as the IBuyInfoServiceProvider that TheRouter hands out. The
 * annotated factory creates a new instance on each call.
 */
package com.cs.bd.business.providers

import com.cs.bd.business.user.UserHelper
import com.cs.bd.flavors.provider.IBuyInfoServiceProvider
import com.therouter.inject.ServiceProvider

class BuyInfoServiceProvider : IBuyInfoServiceProvider {

    override fun isAdUser(): Boolean = UserHelper.isAdUser()
}

/**
 * Served by TheRouter for [IBuyInfoServiceProvider].
 */
@ServiceProvider(returnType = IBuyInfoServiceProvider::class)
fun providerBuyInfoService(): BuyInfoServiceProvider {
    return BuyInfoServiceProvider()
}
