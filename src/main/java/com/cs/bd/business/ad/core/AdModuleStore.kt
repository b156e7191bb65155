/*
 * Stores timestamps by key in a private SharedPreferences file. Call init first: before it, reads
 * return the given default and writes are silently dropped by the null-safe calls.
 */
package com.cs.bd.business.ad.core

import android.content.Context
import android.content.SharedPreferences

object AdModuleStore {

    private const val SP_NAME = "AdCoreStoreSp"
    private var mPreferences: SharedPreferences? = null
    private var mEditor: SharedPreferences.Editor? = null

    /**
     * Only the first call opens the file and caches one shared editor; later calls, even with
     * another context, change nothing.
     */
    fun init(context: Context) {
        if (mPreferences == null) {
            mPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                    .also {
                        mEditor = it?.edit()
                    }
        }
    }

    /**
     * 根据Key查询时间戳
     */
    fun getTimestamp(key: String, defaultValue: Long): Long {
        return mPreferences?.getLong(key, defaultValue) ?: defaultValue
    }

    /**
     * 根据键key存当前时间戳，或者指定时间timestamp
     */
    fun markTimestamp(key: String, timestamp: Long = System.currentTimeMillis()) {
        mEditor?.putLong(key, timestamp)?.apply()
    }
}
