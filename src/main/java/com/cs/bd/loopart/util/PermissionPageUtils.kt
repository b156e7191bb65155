/*
 * Builds, without starting it, an Intent that opens a permission screen for the current app,
 * choosing the screen by device manufacturer. The public permissionPageIntent lowercases
 * Build.MANUFACTURER and dispatches to a per-vendor helper. Every helper except the Samsung one
 * passes a vendor component, action or category to the private permissionPageIntent overload,
 * which assembles the Intent. Samsung and any manufacturer that is not matched get the standard
 * application details settings Intent for this package, which is also what the private builder
 * returns if assembling fails.
 */
package com.cs.bd.loopart.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import java.util.Locale

class PermissionPageUtils {
    companion object {


        /**
         * Targets the ColorOS permission activity while also carrying the application details
         * settings action string, and attaches no package data Uri.
         */
        private fun oppoManagerIntent(context: Context): Intent {
            var intent= permissionPageIntent(context,
                ComponentName(
                    "com.coloros.securitypermission",
                    "com.coloros.securitypermission.permission.PermissionAppAllPermissionActivity"
                ),
                "android.settings.APPLICATION_DETAILS_SETTINGS"
            )
            return intent
        }

        private fun huaWeiManagerIntent(context: Context): Intent {
            var intent= permissionPageIntent(context,
                ComponentName(
                    "com.huawei.systemmanager",
                    "com.huawei.permissionmanager.ui.MainActivity"
                ),
                null
            )
            return intent
        }
        
        private fun l360ManagerIntent(context: Context): Intent {
            var intent= permissionPageIntent(context,
                ComponentName(
                    "com.qihoo360.mobilesafe",
                    "com.qihoo360.mobilesafe.ui.index.AppEnterActivity"
                ),
                "android.intent.action.MAIN"
            )
            return intent
        }

        private fun lGManagerIntent(context: Context): Intent {
            var intent= permissionPageIntent(context,
                ComponentName(
                    "com.android.settings",
                    "com.android.settings.Settings\$AccessLockSummaryActivity"
                ),
                "android.intent.action.MAIN"
            )
            return intent
        }

        private fun letvManagerIntent(context: Context): Intent {
            var intent= permissionPageIntent(context,
                ComponentName(
                    "com.letv.android.letvsafe",
                    "com.letv.android.letvsafe.PermissionAndApps"
                ),
                null
            )
            return intent
        }

        /**
         * Meizu is reached through an implicit action plus the DEFAULT category with no component,
         * so the system resolves which activity handles it.
         */
        private fun meizuManagerIntent(context: Context): Intent {
            var intent= permissionPageIntent(context,
                null,
                "com.meizu.safe.security.SHOW_APPSEC",
                "android.intent.category.DEFAULT"
            )
            return intent
        }

        private fun samsungManagerIntent(context: Context): Intent {
            return appDetailSettingIntent(context)
        }

        private fun sonyManagerIntent(context: Context): Intent {
            var intent= permissionPageIntent(context,
                ComponentName(
                    "com.sonymobile.cta",
                    "com.sonymobile.cta.SomcCTAMainActivity"
                ),
                null
            )
            return intent
        }

        fun permissionPageIntent(context: Context): Intent {
            // Lowercasing with the default locale makes the match case-insensitive. A MANUFACTURER
            // of "Xiaomi" becomes "xiaomi" and takes that branch, while "Google" matches nothing
            // and falls through to the details Intent at the end.
            when (Build.MANUFACTURER.lowercase(Locale.getDefault())) {
                "huawei" ->
                    return huaWeiManagerIntent(context)

                "xiaomi" -> {
                    var intent = xiaoMiManager(context)
                    // The Xiaomi permission editor Intent carries this app's package name under
                    // the extra_pkgname key.
                    intent.putExtra("extra_pkgname", context.packageName)
                    return intent
                }

                "sony" ->
                    return sonyManagerIntent(context)

                "lg" ->
                    return lGManagerIntent(context)

                "letv" ->
                    return letvManagerIntent(context)

                "360" ->
                    return l360ManagerIntent(context)

                "qiku" ->
                    return l360ManagerIntent(context)

                "meizu" ->
                    return meizuManagerIntent(context)

                "samsung" ->
                    return samsungManagerIntent(context)
            }

            return appDetailSettingIntent(context)
        }

        //小米
        private fun xiaoMiManager(context: Context): Intent {
            var intent= permissionPageIntent(
                context, ComponentName(
                    "com.miui.securitycenter",
                    "com.miui.permcenter.permissions.PermissionsEditorActivity"
                ),
                null
            )
            return intent
        }


        private fun appDetailSettingIntent(context: Context): Intent {
            val intent = Intent()
            // The data Uri is "package:" followed by this app's package name, which tells the
            // details settings screen which app to show. setFlags(0) then clears any flags.
            intent.setData(Uri.parse("package:" + context.packageName))
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.setFlags(0)
            return intent
        }

        /**
         * Opens the top-level system Settings screen directly instead of returning an Intent.
         */
        private fun goIntentSetting(context: Context) {
            val intent = Intent(Settings.ACTION_SETTINGS)
            context.startActivity(intent)
        }


        /**
         * Assembles a vendor Intent from an optional component, action and category. Null
         * component or category arguments are simply not applied, but the action is always
         * assigned.
         */
        private fun permissionPageIntent(
            context: Context,
            comp: ComponentName? = null,
            action: String? = null,
            category: String? = null
        ): Intent {
            try {
                // The package name passed to the constructor becomes the initial action, but the
                // next line replaces it with the action argument, so a null action leaves the
                // Intent with none.
                var intent = Intent(context.packageName)
                intent.action = action
                intent.flags = 0;
                if (comp != null) {
                    // With an explicit component the Intent targets that activity directly,
                    // whatever its action is.
                    intent.component = comp
                }
                if (category != null) {
                    intent.addCategory(category)
                }
                return intent
            } catch (e: Exception) {
                // Any exception while building falls back to the standard application details
                // Intent.
                return appDetailSettingIntent(context)
            }
        }

    }
}
