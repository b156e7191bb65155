/*
 * Holds an ad slot's virtual id, optional statistic entrance and optional check; the slot counts
 * as invalid when the check returns true or the id is "-1".
 */
package com.cs.bd.business.ad.strategy

data class AdStrategyConfig(val adVirtualId: String, val adStatisticEntrance: String? = null, val adInvalidOptions: (() -> Boolean)? = null) {
    companion object {
        private const val INVALID_ID = "-1"
        val INVALID = AdStrategyConfig(INVALID_ID)
    }

    fun isInvalidId(): Boolean {
        return if (adInvalidOptions?.invoke() == true) {
            true
        } else if (this == INVALID || adVirtualId == INVALID_ID) {
            true
        } else {
            false
        }
    }
}
