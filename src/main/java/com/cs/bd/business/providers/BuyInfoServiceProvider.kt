package com.cs.bd.business.providers

import com.cs.bd.business.user.UserHelper
import com.cs.bd.flavors.provider.IBuyInfoServiceProvider

class BuyInfoServiceProvider : IBuyInfoServiceProvider {

    /**
     * Exposes UserHelper.isAdUser() through the IBuyInfoServiceProvider interface.
     */
    override fun isAdUser(): Boolean = UserHelper.isAdUser()
}
