package com.cs.bd.business.ecpm.core

import android.content.Context
import android.content.SharedPreferences

/**
 * The eCPM logics' running totals, kept across starts.
 */
object AdEcpmDataStore {

    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.getSharedPreferences("ad_ecpm_store", Context.MODE_PRIVATE)
    }

    /**
     * Adds one show's revenue (eCPM / 1000, in cents) to the total named [key] and returns the
     * new total.
     */
    fun addRevenue(key: String, ecpm: Float): Float {
        val total = prefs.getFloat(key, 0f) + ecpm / 1000f
        prefs.edit().putFloat(key, total).apply()
        return total
    }
}
