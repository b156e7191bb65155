/*
 * Millisecond durations; derived values are fixed at initialization, e.g. A_DAY is 86,400,000.
 */
package com.cs.bd.common.constant

object TimeConstants {
    var   A_SECOND   = 1000
    var   A_MIN      = 60000
    var   AN_HOUR    = 60 * A_MIN
    var   FOUR_HOUR  = 4 * AN_HOUR
    var   EIGHT_HOUR = 8 * AN_HOUR
    var   A_DAY      = 24 * AN_HOUR
}
