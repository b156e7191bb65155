/*
 * Describes an app's ad placements and ad-network settings, and picks test or release ids at the
 * moment each object is built. An implementer of FlavorsAdConfig overrides the default methods to
 * return its own CommonAds, MoneyAds, CameraAds, AdLogic, TopOn or Gromore values. The defaults
 * turn every placement off and return null for both network configs. Each placement is an Ad that
 * pairs a numeric location with an id string. Constructors that take a test value and a release
 * value, or a Pair of them, go through environmentId, which asks FlavorsConfig.isTestServer()
 * once, during construction; an object built earlier keeps the choice made then.
 */
package com.cs.bd.flavors.configs

import com.cs.bd.flavors.provider.FlavorsConfig

/**
 * Every default method returns an all-disabled group, the shared AdLogic default, or null, so an
 * implementer overrides only the parts it uses.
 */
interface FlavorsAdConfig {
    /**
     * As a data class, equality and hashing cover both adLocation and adVirtualId, so two Ads with
     * the same id but different locations are not equal.
     */
    data class Ad(
        val adLocation: Long,
        val adVirtualId: String,
    ) {

        /** test @param testAdVirtualId & release @param releaseAdVirtualId */
        constructor(
            adLocation: Long,
            testAdVirtualId: String,
            releaseAdVirtualId: String,
        ) : this(adLocation, environmentId(testAdVirtualId, releaseAdVirtualId))

        /**
         * Returns only the id, so string templates and logs show the id without the location.
         */
        override fun toString() = adVirtualId

        companion object {
            /**
             * Built through the primary constructor, so no environment lookup runs; location -1
             * marks a turned-off placement.
             */
            val Disable = Ad(-1, "")
        }
    }

    /**
     * The companion's string sentinels use "-1", the same number Ad.Disable uses as its location.
     */
    @Suppress("PropertyName")
    interface Ads {

        companion object {
            val Disable = "-1"
            /**
             * Both halves are "-1", so resolving this pair gives "-1" on test and release servers
             * alike.
             */
            val DisablePair = Pair("-1", "-1")
        }
    }

    /**
     * The locations live in each Ad, not in the group, so a caller reads them from the individual
     * fields.
     */
    class CommonAds(
        val splashColdStartFirst: Ad,
        val splashColdStartSecond: Ad,
        val splashColdStartThird: Ad,
        val splashHotStartFirst: Ad,
        val splashHotStartSecond: Ad,
        val interstitialColdStartFirst: Ad,
        val interstitialColdStartSecond: Ad,
    ) : Ads {
        /**
         * All seven fields share the single Ad.Disable instance; this is what adsCommon returns
         * unless overridden.
         */
        constructor() : this(
            Ad.Disable,
            Ad.Disable,
            Ad.Disable,
            Ad.Disable,
            Ad.Disable,
            Ad.Disable,
            Ad.Disable
        )

        /**
         * Locations follow parameter order: cold-start first 0, second 1, hot-start first 2,
         * second 3, interstitial cold-start first 4, second 5. The third cold-start splash gets
         * -1, the same location as Ad.Disable. The Pair constructor below resolves each pair to a
         * String and delegates here, so it gets the same locations.
         */
        constructor(
            idSplashColdStartFirst: String,
            idSplashColdStartSecond: String,
            idSplashColdStartThird: String,
            idSplashHotStartFirst: String,
            idSplashHotStartSecond: String,
            idInterstitialColdStartFirst: String,
            idInterstitialColdStartSecond: String,
        ) : this(
            Ad(0, idSplashColdStartFirst),
            Ad(1, idSplashColdStartSecond),
            Ad(-1, idSplashColdStartThird),
            Ad(2, idSplashHotStartFirst),
            Ad(3, idSplashHotStartSecond),
            Ad(4, idInterstitialColdStartFirst),
            Ad(5, idInterstitialColdStartSecond)
        )

        /** Each pair holds the test id first and the release id second. */
        constructor(
            idSplashColdStartFirst: Pair<String, String>,
            idSplashColdStartSecond: Pair<String, String>,
            idSplashColdStartThird: Pair<String, String>,
            idSplashHotStartFirst: Pair<String, String>,
            idSplashHotStartSecond: Pair<String, String>,
            idInterstitialColdStartFirst: Pair<String, String>,
            idInterstitialColdStartSecond: Pair<String, String>,
        ) : this(
            environmentId(idSplashColdStartFirst),
            environmentId(idSplashColdStartSecond),
            environmentId(idSplashColdStartThird),
            environmentId(idSplashHotStartFirst),
            environmentId(idSplashHotStartSecond),
            environmentId(idInterstitialColdStartFirst),
            environmentId(idInterstitialColdStartSecond),
        )
    }

    /**
     * Each field keeps the location that the String constructor below gives it.
     */
    class MoneyAds(
        val interstitialRedPacketChatEnter: Ad,
        val interstitialRedPocketResultToChat: Ad,
        val interstitialRedPocketChatReturnHome: Ad,
        val rewardRedPocketNewUser: Ad,
        val rewardRedPocketVideo: Ad,
        val rewardWithdraw: Ad,
        val feedHomeTabRedPackChat: Ad,
        val feedRedPackChatMessage: Ad,
        val feedPopDialog: Ad,
        val feedRedPocketNewUseResult: Ad,
        val feedHomeTabGoldFunction: Ad,
        val interstitialSmallRedPocketReceived: Ad,
        val interstitialHomeTabSwitch: Ad,
        val interstitialForegroundStay: Ad,
    ) : Ads {
        /**
         * Turns off all fourteen placements; adsMoney returns this by default.
         */
        constructor() : this(
            Ad.Disable,
            Ad.Disable,
            Ad.Disable,
            Ad.Disable,
            Ad.Disable,
            Ad.Disable,
            Ad.Disable,
            Ad.Disable,
            Ad.Disable,
            Ad.Disable,
            Ad.Disable,
            Ad.Disable,
            Ad.Disable,
            Ad.Disable
        )

        /**
         * Locations run from 6 to 19 in parameter order, after CommonAds' 0 to 5. For example
         * idRewardWithdraw, the sixth argument, becomes Ad(11, ...). The Pair constructor below
         * delegates here after resolving each id.
         */
        constructor(
            idInterstitialRedPacketChatEnter: String,
            idInterstitialRedPocketResultToChat: String,
            idInterstitialRedPocketChatReturnHome: String,
            idRewardRedPocketNewUser: String,
            idRewardRedPocketVideo: String,
            idRewardWithdraw: String,
            idFeedHomeTabRedPackChat: String,
            idFeedRedPackChatMessage: String,
            idFeedPopDialog: String,
            idFeedRedPocketNewUseResult: String,
            idFeedHomeTabGoldFunction: String,
            idInterstitialSmallRedPocketReceived: String,
            idInterstitialHomeTabSwitch: String,
            idInterstitialForegroundStay: String,
        ) : this(
            Ad(6, idInterstitialRedPacketChatEnter),
            Ad(7, idInterstitialRedPocketResultToChat),
            Ad(8, idInterstitialRedPocketChatReturnHome),
            Ad(9, idRewardRedPocketNewUser),
            Ad(10, idRewardRedPocketVideo),
            Ad(11, idRewardWithdraw),
            Ad(12, idFeedHomeTabRedPackChat),
            Ad(13, idFeedRedPackChatMessage),
            Ad(14, idFeedPopDialog),
            Ad(15, idFeedRedPocketNewUseResult),
            Ad(16, idFeedHomeTabGoldFunction),
            Ad(17, idInterstitialSmallRedPocketReceived),
            Ad(18, idInterstitialHomeTabSwitch),
            Ad(19, idInterstitialForegroundStay)
        )

        /** Each pair holds the test id first and the release id second. */
        constructor(
            idInterstitialRedPacketChatEnter: Pair<String, String>,
            idInterstitialRedPocketResultToChat: Pair<String, String>,
            idInterstitialRedPocketChatReturnHome: Pair<String, String>,
            idRewardRedPocketNewUser: Pair<String, String>,
            idRewardRedPocketVideo: Pair<String, String>,
            idRewardWithdraw: Pair<String, String>,
            idFeedHomeTabRedPackChat: Pair<String, String>,
            idFeedRedPackChatMessage: Pair<String, String>,
            idFeedPopDialog: Pair<String, String>,
            idFeedRedPocketNewUseResult: Pair<String, String>,
            idFeedHomeTabGoldFunction: Pair<String, String>,
            idInterstitialSmallRedPocketReceived: Pair<String, String>,
            idInterstitialHomeTabSwitch: Pair<String, String>,
            idInterstitialForegroundStay: Pair<String, String>,
        ) : this(
            environmentId(idInterstitialRedPacketChatEnter),
            environmentId(idInterstitialRedPocketResultToChat),
            environmentId(idInterstitialRedPocketChatReturnHome),
            environmentId(idRewardRedPocketNewUser),
            environmentId(idRewardRedPocketVideo),
            environmentId(idRewardWithdraw),
            environmentId(idFeedHomeTabRedPackChat),
            environmentId(idFeedRedPackChatMessage),
            environmentId(idFeedPopDialog),
            environmentId(idFeedRedPocketNewUseResult),
            environmentId(idFeedHomeTabGoldFunction),
            environmentId(idInterstitialSmallRedPocketReceived),
            environmentId(idInterstitialHomeTabSwitch),
            environmentId(idInterstitialForegroundStay)
        )
    }

    /**
     * Four placements whose locations come from the String constructor below.
     */
    class CameraAds(
        val rewardColdStart: Ad,
        val rewardFunction: Ad,
        val feedAlbum: Ad,
        val feedHome: Ad,
    ) : Ads {
        /**
         * Turns off all four placements; adsCamera returns this by default.
         */
        constructor() : this(
            Ad.Disable,
            Ad.Disable,
            Ad.Disable,
            Ad.Disable
        )

        /**
         * Locations 6 to 9 in parameter order are the numbers MoneyAds gives its first four
         * placements, so a location alone does not tell a CameraAds placement from a MoneyAds one.
         */
        constructor(
            idRewardColdStart: String,
            idRewardFunction: String,
            idFeedAlbum: String,
            idFeedHome: String,
        ) : this(
            Ad(6, idRewardColdStart),
            Ad(7, idRewardFunction),
            Ad(8, idFeedAlbum),
            Ad(9, idFeedHome),
        )

        /** Each pair holds the test id first and the release id second. */
        constructor(
            idRewardColdStart: Pair<String, String>,
            idRewardFunction: Pair<String, String>,
            idFeedAlbum: Pair<String, String>,
            idFeedHome: Pair<String, String>,
        ) : this(
            environmentId(idRewardColdStart),
            environmentId(idRewardFunction),
            environmentId(idFeedAlbum),
            environmentId(idFeedHome),
        )
    }

    /**
     * Two strings, with or without a Boolean, select the primary constructor and are taken as they
     * are; four strings select the test/release constructor. appChannelUpload is false by default
     * in both.
     */
    class TopOn(
        val appId: String,
        val appKey: String,
        val appChannelUpload: Boolean = false,
    ) {
        /** test @param testAppId, @param testAppKey & release @param releaseAppId, @param releaseAppKey */
        constructor(
            testAppId: String,
            testAppKey: String,
            releaseAppId: String,
            releaseAppKey: String,
            appChannelUpload: Boolean = false,
        ) : this(
            environmentId(testAppId, releaseAppId),
            environmentId(testAppKey, releaseAppKey),
            appChannelUpload
        )
    }

    /**
     * One string is used as given; two strings pick the test or release id through environmentId.
     */
    class Gromore(
        val appId: String,
    ) {
        /** test @param testAppId & release @param releaseAppId */
        constructor(
            testAppId: String,
            releaseAppId: String,
        ) : this(
            environmentId(testAppId, releaseAppId)
        )
    }

    /**
     * Builds a new all-disabled group on each call.
     */
    fun adsCommon() = CommonAds()

    /**
     * Builds a new all-disabled group on each call.
     */
    fun adsMoney() = MoneyAds()

    /**
     * Builds a new all-disabled group on each call.
     */
    fun adsCamera() = CameraAds()

    // -------------------

    fun configAdLogic() = AdLogic.DefaultConfig

    /**
     * The Pair constructor resolves only redPackFeedAdInterval by environment; the two flags are
     * taken as given.
     */
    data class AdLogic(
        val isMoneyPackage: Boolean,
        val enableFullScreenAdOverlay: Boolean,
        val redPackFeedAdInterval: Long,
    ) {
        /** The pair holds the test interval first and the release interval second. */
        constructor(
            isMoneyPackage: Boolean,
            enableFullScreenAdOverlay: Boolean,
            redPackFeedAdInterval: Pair<Long, Long>,
        ) : this(
            isMoneyPackage,
            enableFullScreenAdOverlay,
            environmentId(redPackFeedAdInterval)
        )

        companion object {
            // With 5L to 2L, redPackFeedAdInterval is 5 when isTestServer() is true and 2
            // otherwise. It is chosen once, when the companion is initialized, and configAdLogic
            // returns this same instance on every call.
            val DefaultConfig = AdLogic(false, false, 5L to 2L)
        }
    }

    /**
     * Returns null unless an implementer overrides it.
     */
    fun configTopon(): TopOn? = null

    /**
     * Returns null unless an implementer overrides it.
     */
    fun configGromore(): Gromore? = null

    // ---------------------------------------------------------------------------------------------

    companion object {
        /**
         * Checks isTestServer() on every call. Both arguments are evaluated before the check, so
         * the value not chosen has still been computed.
         */
        private fun <T> environmentId(
            testId: T,
            releaseId: T,
        ): T = if (FlavorsConfig.isTestServer()) testId else releaseId

        /**
         * The first element is the test value and the second the release value; for a pair ("t",
         * "r") this returns "t" on a test server and "r" otherwise.
         */
        private fun <T> environmentId(
            pairsId: Pair<T, T>,
        ): T = environmentId(pairsId.first, pairsId.second)
    }
}
