package com.cs.bd.commerce.util

import com.cs.bd.framework.utils.LogUtils

/**
 * Commerce hooks of the screens: the young-face result calls onPermissionDenied when storage access
 * is denied for good, before it offers the system settings.
 */
object CommerceUtil {
    private const val TAG = "CommerceUtil"

    fun onPermissionDenied() {
        LogUtils.i(TAG, "storage permission denied for good")
    }
}
