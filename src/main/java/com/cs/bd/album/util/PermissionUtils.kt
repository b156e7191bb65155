/*
 * Context extensions: one forwards to PermissionPageUtils for a permission-settings intent, and
 * the other reports whether every listed permission is granted.
 */
package com.cs.bd.album.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.annotation.Size
import androidx.core.content.ContextCompat

fun Context.appDetailSettingIntent(): Intent {
    return PermissionPageUtils.permissionPageIntent(this)
}
fun Context.hasPermissions(@Size(min = 1) vararg permission: String): Boolean {
    // Returns false at the first denied permission; an empty vararg returns true, since @Size is
    // only enforced by lint.
    permission.forEach {
        if (ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED) {
            return false
        }
    }
    return true
}
