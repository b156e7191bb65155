package com.cs.bd.ad.sdk

import com.chartboost.heliumsdk.ad.HeliumBannerAd

/**
 * Adds the inline banner size to the base config. It defaults to STANDARD, 320x50.
 */
class HeliumAdConfig : AdConfig() {

    /**
     * InlineBanner 尺寸
     *
     * @see HeliumBannerAd.Size.STANDARD        320x50 (default)
     * @see HeliumBannerAd.Size.MEDIUM          300x250
     * @see HeliumBannerAd.Size.LEADERBOARD     728x90
     * @see HeliumBannerAd.Size.ADAPTIVE        创建一个基于宽度最优尺寸的Banner
     */
    var bannerSize: HeliumBannerAd.Size = HeliumBannerAd.Size.STANDARD
}
