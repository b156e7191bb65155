/*
 * Fills the flavour's ad configuration: every slot pairs a test-server id with a release id, and
 * each ad platform gets separate test and release credentials.
 */
package com.cs.bd.flavors.configs

import com.cs.bd.flavors.configs.FlavorsAdConfig.Ads

/**
 * This flavour's ad slots (virtual ids, test server's first, release's second) and ad platforms.
 * The third cold-start splash slot is not used.
 */
object ConfigAd : FlavorsAdConfig {

    /**
     * Each pair reads test id to release id, so 9101 on the test server stands for 1101 in
     * release; DisablePair fills the unused slot.
     */
    override fun adsCommon() = FlavorsAdConfig.CommonAds(
        idSplashColdStartFirst = "9101" to "1101",
        idSplashColdStartSecond = "9102" to "1102",
        idSplashColdStartThird = Ads.DisablePair,
        idSplashHotStartFirst = "9103" to "1103",
        idSplashHotStartSecond = "9104" to "1104",
        idInterstitialColdStartFirst = "9105" to "1105",
        idInterstitialColdStartSecond = "9106" to "1106",
    )

    /**
     * Camera slots: rewarded ads at cold start and on functions, and feed ads in the album and on
     * home.
     */
    override fun adsCamera() = FlavorsAdConfig.CameraAds(
        idRewardColdStart = "9201" to "1201",
        idRewardFunction = "9202" to "1202",
        idFeedAlbum = "9203" to "1203",
        idFeedHome = "9204" to "1204",
    )

    override fun configGromore() = FlavorsAdConfig.Gromore(
        testAppId = "5000901",
        releaseAppId = "5000101",
    )

    /**
     * Unlike the first platform, this one needs an app key alongside each app id.
     */
    override fun configTopon() = FlavorsAdConfig.TopOn(
        testAppId = "a90000000000001",
        testAppKey = "test_topon_app_key",
        releaseAppId = "a10000000000001",
        releaseAppKey = "release_topon_app_key",
    )
}
