/*
 * Every answer is a constant, so each function and property returns the same value for the whole
 * flavour.
 */
package com.cs.bd.flavors.configs

/**
 * This flavour's buy-tracker settings: the product's ids and keys, the channels that count as
 * bought users, and which eCPM logics run.
 */
object ConfigBuyTracker {

    fun productID(): Int = 1001

    fun productKey(): String = "LETUYAPRODKEY01"

    fun accessKey(): String = "LETUYAACCESSKEY01"

    /**
     * Channel packages: their users are treated as bought users for ads.
     */
    fun forceBuyUserChannel(): Set<Int> = setOf(201, 202)

    fun isEnableIAAEventUpload(): Boolean = true

    /**
     * False: user activity is not judged by ARPU here.
     */
    fun isUserActiveUsingArpuWay(): Boolean = false

    /**
     * A property rather than a function, but still a fixed true.
     */
    val isAdvRevenueWaitForBuyInfo: Boolean = true
}
