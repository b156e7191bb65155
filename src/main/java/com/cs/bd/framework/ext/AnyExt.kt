/*
 * Converts between JSON strings and objects with the shared Moshi instance from MoshiUtils. On any
 * failure it prints the stack trace and returns null or an empty string instead of throwing.
 */
package com.cs.bd.framework.ext

import com.cs.bd.framework.utils.moshi.MoshiUtils

inline fun <reified T> String.fromJson(): T? {
    return try {
        val type = object : MoshiUtils.TypeToken<T>() {}.type
        val adapter = MoshiUtils.moshiBuild.adapter<T>(type)
        adapter.fromJson(this)
    } catch (e: Throwable) {
        e.printStackTrace()
        null
    }
}

fun Any.toJson(): String {
    return try {
        val type = object : MoshiUtils.TypeToken<Any>() {}.type
        val adapter = MoshiUtils.moshiBuild.adapter<Any>(type)
        adapter.toJson(this) ?: ""
    } catch (e: Throwable) {
        e.printStackTrace()
        ""
    }
}
