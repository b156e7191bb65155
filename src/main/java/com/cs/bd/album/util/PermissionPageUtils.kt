/*
 * Builds an Intent for a permission management screen, chosen by the lowercased
 * Build.MANUFACTURER. Recognized manufacturers map to vendor-specific components, actions or
 * categories, assembled by the private permissionPageIntent overload. Unrecognized manufacturers,
 * and one listed vendor, get the standard application-details settings page for this package. The
 * public method only returns the Intent, so callers decide how to start it and must handle a
 * device where the target activity is missing.
 */
package com.cs.bd.album.util

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import java.util.Locale

class PermissionPageUtils {
    companion object {
        @SuppressLint("PrivateApi")
        fun permissionPageIntent(context: Context): Intent {
            // Lowercasing with the default locale lets a capitalized manufacturer string match the
            // lowercase labels below.
            return when (Build.MANUFACTURER.lowercase(Locale.getDefault())) {
                "huawei" -> huaWeiManagerIntent(context)
                "xiaomi" -> {
                    // This is the only branch that adds the package name as an extra to the vendor
                    // intent.
                    xiaoMiManager(context).apply {
                        putExtra("extra_pkgname", context.packageName)
                    }
                }

                "lg" -> lGManagerIntent(context)
                "360","qiku" -> l360ManagerIntent(context)
                "letv" -> letvManagerIntent(context)
                "meizu" -> meizuManagerIntent(context)
                "sony" -> sonyManagerIntent(context)
                "samsung" -> samsungManagerIntent(context)
                else -> appDetailSettingIntent(context)
            }
        }

        /**
         * 获取应用详情页面intent（通用）
         */
        private fun appDetailSettingIntent(context: Context): Intent {
            val localIntent = Intent()
            // The package: URI points the details page at this app.
            localIntent.data = Uri.parse("package:" + context.packageName)
            localIntent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            localIntent.flags = 0
            return localIntent
        }

        private fun huaWeiManagerIntent(context: Context): Intent {
            val intent = permissionPageIntent(
                context,
                ComponentName(
                    "com.huawei.systemmanager",
                    "com.huawei.permissionmanager.ui.MainActivity"
                )
            )
            return intent
        }

        private fun samsungManagerIntent(context: Context): Intent {
            return appDetailSettingIntent(context)
        }

        private fun xiaoMiManager(context: Context): Intent {
            return permissionPageIntent(
                context, ComponentName(
                    "com.miui.securitycenter",
                    "com.miui.permcenter.permissions.PermissionsEditorActivity"
                )
            )
        }

        private fun meizuManagerIntent(context: Context): Intent {
            // With no component, the intent resolves through the action and the default category
            // alone.
            val componentName: ComponentName? = null
            val action = "com.meizu.safe.security.SHOW_APPSEC"
            val category = Intent.CATEGORY_DEFAULT
            return permissionPageIntent(context, componentName, action, category)
        }

        private fun lGManagerIntent(context: Context): Intent {
            val componentName = ComponentName(
                "com.android.settings",
                "com.android.settings.Settings\$AccessLockSummaryActivity"
            )
            val action = "android.intent.action.MAIN"
            // Explicit component plus the MAIN action, with no category added.
            val category: String? = null
            return permissionPageIntent(context, componentName, action, category)
        }

        private fun letvManagerIntent(context: Context): Intent {
            return permissionPageIntent(
                context,
                ComponentName(
                    "com.letv.android.letvsafe",
                    "com.letv.android.letvsafe.PermissionAndApps"
                )
            )
        }

        /**
         * TargetApi only silences lint API-level warnings; it adds no runtime version check.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        private fun sonyManagerIntent(context: Context): Intent {
            val componentName = ComponentName(
                "com.sonymobile.cta",
                "com.sonymobile.cta.SomcCTAMainActivity"
            )
            val intent = permissionPageIntent(context, componentName)
            return intent
        }

        /**
         * The component is paired with the MAIN action and gets no category.
         */
        private fun l360ManagerIntent(context: Context): Intent {
            return permissionPageIntent(
                context, ComponentName(
                    "com.qihoo360.mobilesafe",
                    "com.qihoo360.mobilesafe.ui.index.AppEnterActivity"
                ), "android.intent.action.MAIN"
            )
        }

        /**
         * Pairs a vendor component with the application-details action string.
         */
        private fun oppoManagerIntent(context: Context): Intent {
            return permissionPageIntent(
                context, ComponentName(
                    "com.coloros.securitypermission",
                    "com.coloros.securitypermission.permission.PermissionAppAllPermissionActivity"
                ), "android.settings.APPLICATION_DETAILS_SETTINGS"
            )
        }

        /**
         * Starts the general system settings screen right away instead of returning an intent.
         */
        private fun goIntentSetting(context: Context) {
            val intent = Intent(Settings.ACTION_SETTINGS)
            context.startActivity(intent)
        }

        /**
         * 构建跳转到指定权限管理页面的intent，出错时返回应用详情页面intent
         */
        private fun permissionPageIntent(
            context: Context,
            componentName: ComponentName? = null,
            action: String? = null,
            category: String? = null
        ): Intent {
            // The String constructor sets the action to the package name, but the apply block then
            // replaces it with the action parameter, which is null when no action is given.
            return try {
                Intent(context.packageName).apply {
                    this.action = action
                    flags = 0
                    // A null component or category is simply skipped by the safe calls.
                    componentName?.run { setComponent(this) }
                    category?.run { addCategory(this) }
                }
            } catch (e: Exception) {
                // If building the intent throws, the generic app-details intent is returned
                // instead.
                appDetailSettingIntent(context)
            }
        }
    }
}
