/*
 * A single boolean query, answered by the implementation from the buy channel's data.
 */
package com.cs.bd.flavors.provider

/**
 * The buy channel's answer to whether the user came from an ad; business serves it through
 * TheRouter (providerBuyInfoService).
 */
interface IBuyInfoServiceProvider {
    fun isAdUser(): Boolean
}
