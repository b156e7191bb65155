/*
 * Builds a full-screen settings screen in Compose: a scrolling list with a pinned top bar, rows
 * that open legal pages through a routed web screen or show a contact dialog, and, in debug
 * builds, rows that launch ad test tools. The isDarkTheme flag sets the background and text
 * colors, goes to the top bar and every row, and decides whether dividers appear under rows. A Box
 * lays a faint legal-number line over the bottom of the list. Navigation, the dialog and the test
 * tools run only when a row's click lambda fires, using the Context read during composition.
 */
package com.cs.bd.setting.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cs.bd.business.ad.AdModuleApi
import com.cs.bd.business.ad.common.ConstAdPlatform
import com.cs.bd.common.app.AppConfig
import com.cs.bd.flavors.R
import com.cs.bd.setting.R as SettingR
import com.cs.bd.setting.dialog.ContactUsDialog
import com.cs.bd.setting.ui.widget.SettingItem
import com.cs.bd.setting.ui.widget.SettingItemDivider
import com.cs.bd.setting.ui.widget.SettingTopBar
import com.therouter.TheRouter

/**
 * The opt-in is needed because stickyHeader below is an experimental foundation API.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SettingPage(
    isDarkTheme: Boolean,
    privacyAgreementUrl: String,
    userAgreementUrl: String,
    userInfoManifestUrl: String,
    onBackClick: () -> Unit,
    isShowBack: Boolean = true,
) {
    // The Context is read here because click lambdas run outside composition, where LocalContext
    // cannot be read; every row's action uses this one value.
    val context = LocalContext.current
    val backgroundColor = if (isDarkTheme) mainThemeColorDark else mainThemeColor
    val textColor = if (isDarkTheme) mainTextColor else mainTextColorDark
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = backgroundColor
    ) {
        // The Box lets the legal-number Text, declared after the LazyColumn, be drawn on top of
        // the list and aligned to the bottom center. The list still fills the whole area, so its
        // last rows can sit under that text.
        Box(
            modifier = Modifier.fillMaxSize(),
        ) {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .background(backgroundColor),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The top bar stays pinned at the top while the rows scroll under it.
                stickyHeader {
                    SettingTopBar(isDarkTheme, onBackClick, isShowBack)
                }
                item(content = ComposableSingletons.SettingPageKt.`lambda-1`)
                // The three document rows differ only in icon, title and URL. Each one passes its
                // URL to the same route under the same extra key.
                item {
                    SettingItem(
                        isDarkTheme,
                        R.mipmap.ic_privacy_policy,
                        SettingR.string.setting_privacy_agreement_title,
                    ) {
                        // The route is resolved by TheRouter at click time. If the route is not
                        // registered, the shown code does nothing more.
                        TheRouter.build("feature/web")
                            .withString("params_web_link", privacyAgreementUrl)
                            .navigation(context)
                    }
                    // Dividers are added only in the light theme, so in the dark theme the rows
                    // sit directly against each other.
                    if (!isDarkTheme) {
                        SettingItemDivider()
                    }
                }
                item {
                    SettingItem(
                        isDarkTheme,
                        R.mipmap.ic_user_agreement,
                        SettingR.string.setting_user_agreement_title,
                    ) {
                        TheRouter.build("feature/web")
                            .withString("params_web_link", userAgreementUrl)
                            .navigation(context)
                    }
                    if (!isDarkTheme) {
                        SettingItemDivider()
                    }
                }
                item {
                    SettingItem(
                        isDarkTheme,
                        R.mipmap.ic_user_info,
                        SettingR.string.setting_user_info_manifest_title,
                    ) {
                        TheRouter.build("feature/web")
                            .withString("params_web_link", userInfoManifestUrl)
                            .navigation(context)
                    }
                    if (!isDarkTheme) {
                        SettingItemDivider()
                    }
                }

                item {
                    SettingItem(
                        isDarkTheme,
                        R.mipmap.ic_contact_us,
                        SettingR.string.setting_contact_us_title,
                    ) {
                        // A new dialog is built with the captured Context on each click, so no
                        // dialog state is kept between clicks.
                        ContactUsDialog(context).showDialog()
                    }
                    if (!isDarkTheme) {
                        SettingItemDivider()
                    }
                }

                // The check runs during composition. When it is false, the two test rows are never
                // added to the list, so release builds show no trace of them. These rows never get
                // dividers in either theme.
                if (AppConfig.isDebug()) {
                    item {
                        SettingItem(
                            isDarkTheme,
                            if (isDarkTheme) R.mipmap.ic_back else R.mipmap.ic_contact_us,
                            SettingR.string.setting_debug_ad_test_gm,
                        ) {
                            // This row and the next call the same entry point and differ only in
                            // the ad platform constant: GroMore here and AT below.
                            AdModuleApi.launchTestTools(context, ConstAdPlatform.GroMore)
                        }
                    }

                    item {
                        SettingItem(
                            isDarkTheme,
                            if (isDarkTheme) R.mipmap.ic_back else R.mipmap.ic_contact_us,
                            SettingR.string.setting_debug_ad_test_topon,
                        ) {
                            AdModuleApi.launchTestTools(context, ConstAdPlatform.AT)
                        }
                    }
                }
            }

            //  合规信息
            Text(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 16.dp)
                    .navigationBarsPadding(),
                text = stringResource(id = R.string.setting_app_legal_number),
                style = TextStyle(
                    color = textColor.copy(alpha = 0.3f),
                    fontSize = 12.sp,
                )
            )
        }
    }
}

/**
 * The preview passes true as the first argument, so it renders the dark-theme colors with no
 * dividers.
 */
@Preview
@Composable
private fun SettingPagePreview() {
    // The last argument is the onBackClick handler; isShowBack keeps its default of true.
    SettingPage(true, "https://www.bing.com", "https://www.bing.com", "https://www.bing.com", {})
}
