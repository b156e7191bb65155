/*
 * Holds one array: the experiment ids this flavour requests, one literal and one shared constant.
 */
package com.cs.bd.flavors.configs

import com.cs.bd.business.abTest.AbTestConfig

/**
 * The AB experiments this flavour asks the AB server for: 1206 (the splash interstitial
 * intervals, read by Ab1206Handler) and 1539.
 */
object ConfigAB {
    val abSids: IntArray = intArrayOf(1206, AbTestConfig.AB_SID_1539)
}
