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
        LogUtils.e(TAG, "activity=" + this.localClassName)
        initialization()
    }

    private fun initialization() {
        initComposeContainer()
    }

    private fun initComposeContainer() {
        setContent {
            // This screen always passes isProEdition = false. The page calls onFinish to close
            // this activity.
            SettingPage(
                isProEdition = false,
                privacyAgreementUrl = "http://resource.app.example/privacy.html",
                userServiceAgreementUrl = "http://resource.app.example/service.html",
                clauseUrl = "http://resource.app.example/1714304640279.html",
                onFinish = this::finish
            )
        }
    }

}
