/*
 * Carries Huawei ad objects for one load: prebuilt banner and splash views, a native configuration
 * builder, and the splash orientation, which is portrait by default.
 */
package com.cs.bd.ad.sdk

import android.content.pm.ActivityInfo
import com.huawei.hms.ads.banner.BannerView
import com.huawei.hms.ads.nativead.NativeAdConfiguration
import com.huawei.hms.ads.splash.SplashView

class HmsAdConfig : AdConfig() {

    var bannerView: BannerView? = null
    var splashView: SplashView? = null
    var nativeAdConfigBuilder: NativeAdConfiguration.Builder? = null
    var splashOrientation:Int = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
}
