/*
 * Thin wrappers over android.util.Log; @JvmStatic lets Java call them as static methods.
 */
package com.cs.bd.framework.utils

import android.util.Log

/**
 * The app's log: every part logs through here with a tag and a message.
 */
object LogUtils {

    /**
     * Each level maps straight onto the matching Log call, with no filtering or change to the
     * message.
     */
    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    @JvmStatic
    fun w(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    @JvmStatic
    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
