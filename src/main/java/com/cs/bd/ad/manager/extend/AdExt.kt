/*
 * Top-level helpers. context calls GlobalApp() on each read, and logd writes the string at debug
 * level under AdController.TAG.
 */
package com.cs.bd.ad.manager.extend

import android.content.Context
import com.cs.bd.framework.ext.GlobalApp
import com.cs.bd.framework.utils.LogUtils

/** The application, for the toasts. */
val context: Context
    get() = GlobalApp()

fun String.logd() = LogUtils.d(AdController.TAG, this)
