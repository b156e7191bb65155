/*
 * Runtime helpers on Context and View. They look up view ids, mipmaps and strings by name through
 * Resources.getIdentifier, build the app-details settings intent, and check permissions. Most name
 * lookups fall back to a caller-supplied default when the name is unknown or the lookup throws.
 */
package com.cs.bd.framework.ext

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.Size
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.cs.bd.loopart.util.PermissionPageUtils

/**
 * 拿到app info 界面 intent
 * @return Intent
 */
fun Context.appDetailSettingIntent(): Intent {
    return PermissionPageUtils.permissionPageIntent(
        this
    )
}


fun <T : View> View.findViewByIdString(idStr: String): T? {
    // An unknown name gives id 0 (View.NO_ID), and findViewById returns null for it.
    return findViewById<T>(resources.getIdentifier(idStr, "id", context.packageName))
}

/**
 * 通过name 获取mipmap资源的id
 */
@SuppressLint("DiscouragedApi")
fun Context.getMipmapResIdByName(mipmapResName: String, @DrawableRes defaultValue: Int): Int {
    try {
        val id = resources.getIdentifier(mipmapResName, "mipmap", packageName)
        // getIdentifier returns 0 when no resource has that name, so a non-positive id selects
        // defaultValue.
        return if (id > 0) {
            id
        } else {
            defaultValue
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        return defaultValue
    }
}

@SuppressLint("DiscouragedApi")
fun Context.getStringByName(stringResName: String, defaultValue: String = ""): String {
    try {
        val id = resources.getIdentifier(stringResName, "string", packageName)
        // An unknown name gives id 0, and getString(0) throws Resources.NotFoundException, which
        // the catch turns into defaultValue.
        return resources.getString(id)
    } catch (e: Throwable) {
        e.printStackTrace()
        return defaultValue
    }
}

@SuppressLint("DiscouragedApi")
fun Context.getStringResIdByName(stringResName: String, @StringRes defaultValue: Int): Int {
    try {
        val id = resources.getIdentifier(stringResName, "string", packageName)
        return if (id > 0) {
            id
        } else {
            defaultValue
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        return defaultValue
    }
}

fun Context.getStringResourceByName(resName: String, defaultValue: String = ""): String {
    // Here the lookup runs outside the try, and only getString is guarded. An id of 0 still falls
    // back, because NotFoundException is an Exception.
    val resourceId = resources.getIdentifier(resName, "string", packageName)
    return try {
        getString(resourceId)
    } catch (e: Exception) {
        e.printStackTrace()
        defaultValue
    }
}

fun Context.hasPermissions(@Size(min = 1) vararg permission: String): Boolean {
    // Every listed permission must be granted. For example, CAMERA granted and RECORD_AUDIO denied
    // gives false. An empty array would give true, and @Size(min = 1) is only a lint hint.
    return permission.all {
        ContextCompat.checkSelfPermission(
            this,
            it
        ) == PackageManager.PERMISSION_GRANTED
    }
}
