/*
 * Shows the settings screen as Compose content. onCreate logs the activity's class name and then
 * sets SettingPage with the status bar flag, three fixed agreement page addresses and finish as
 * the back action.
 */
package com.cs.bd.setting

import android.os.Bundle
import androidx.activity.compose.setContent
import com.cs.bd.common.base.ImmersiveActivity
import com.cs.bd.framework.utils.LogUtils
import com.cs.bd.setting.ui.SettingPage

class SettingActivity : ImmersiveActivity() {
    companion object {
        private const val TAG = "SettingActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // localClassName gives the class name relative to the package.
        LogUtils.e(TAG, "activity=" + this.localClassName)
        // Runs after super.onCreate so that setContent attaches to an already created activity.
        initialization()
    }

    private fun initialization() {
        initComposeContainer()
    }

    private fun initComposeContainer() {
        setContent {
            // The page follows the flavor's dark flag, as the status bar does. The page calls
            // onBackClick to close this activity.
            SettingPage(
                isDarkTheme = isLightStatusBarTextColor(),
                privacyAgreementUrl = "http://resource.app.example/privacy.html",
                userAgreementUrl = "http://resource.app.example/service.html",
                userInfoManifestUrl = "http://resource.app.example/1714304640279.html",
                onBackClick = this::finish
            )
        }
    }

}
