/*
 * Replaces the SDK's provider builder with one that returns this fake, so strategy code asks it to
 * load and show. Each loadAd and showAd is recorded in order. Loads dispatch start and success or
 * failure through EventDispatcher as outcomes says. A test later calls fill or close to answer
 * what was left open. install must precede the code under test, and uninstall restores the saved
 * builder.
 */
package com.cs.bd.business.ad

import android.app.Application
import android.content.Context
import android.util.Size
import android.widget.FrameLayout
import com.cs.bd.business.ad.core.AdModuleStore
import com.cs.bd.business.ad.manager.AdManagerApi
import com.cs.bd.business.ad.manager.data.AdWrapper
import com.cs.bd.business.ad.manager.listener.AdEventManager.EventDispatcher
import com.cs.bd.business.ad.manager.provider.AdProviderDW
import com.cs.bd.business.ad.manager.provider.IAdProvider
import com.cs.bd.business.ad.manager.provider.IAdProviderBuilder
import com.cs.bd.business.ad.manager.provider.IAdProviderDW

/**
 * A provider whose ad positions answer as a test sets them: fill, fail with a code, or never
 * answer. It stands for the ad SDK below the strategies and proxies, whose rules the tests check.
 */
class FakeAdProvider : IAdProvider, IAdProviderDW by AdProviderDW() {

    /** Position -> load outcome: null fills, a code fails; absent positions never answer. */
    val outcomes = mutableMapOf<String, Int?>()
    /**
     * Every call is kept, repeats included, so tests can count reloads.
     */
    val loads = mutableListOf<String>()
    val shows = mutableListOf<String>()

    /**
     * Loading means asked for and never answered; fill ends it by adding an outcome.
     */
    override fun isAdLoading(adVirtualId: String) = adVirtualId in loads && adVirtualId !in outcomes

    override fun isAllowFullScreenAdShown() = true

    override fun loadAd(context: Context, adVirtualId: String, adLoadTimeout: Long, adCount: Int, adSize: Size?) {
        loads += adVirtualId
        // No events at all are sent, which leaves timeouts and late fills to the test.
        if (adVirtualId !in outcomes) return
        EventDispatcher.onAdLoadStart(this, adVirtualId)
        val code = outcomes[adVirtualId]
        if (code == null) {
            setAdWrapper(adVirtualId, AdWrapper(Any()))
            EventDispatcher.onAdLoadSuccess(this, adVirtualId, true)
        } else {
            EventDispatcher.onAdLoadFailed(this, adVirtualId, code, "no ad", true)
        }
    }

    /**
     * Shows always succeed at once.
     */
    override fun showAd(context: Context, adVirtualId: String, adViewContainer: FrameLayout?) {
        shows += adVirtualId
        EventDispatcher.onAdShowStart(this, adVirtualId)
        EventDispatcher.onAdShowSuccess(this, adVirtualId, null, null)
    }

    /** Fills a load that was left unanswered. */
    fun fill(adVirtualId: String) {
        outcomes[adVirtualId] = null
        setAdWrapper(adVirtualId, AdWrapper(Any()))
        EventDispatcher.onAdLoadSuccess(this, adVirtualId, true)
    }

    fun close(adVirtualId: String, rewarded: Boolean = false) {
        // The reward, when given, is dispatched before the close.
        if (rewarded) EventDispatcher.onAdEarnedReward(this, adVirtualId, true)
        EventDispatcher.onAdClosed(this, adVirtualId)
    }

    private var replaced: Any? = null

    /** Gives the SDK's provider back its place. */
    fun uninstall(app: Application) {
        (replaced as? IAdProviderBuilder)?.let { AdManagerApi.setAdProviderBuilder(app, it) }
    }

    companion object {
        /** Puts a fresh fake provider in the SDK's place. */
        fun install(app: Application): FakeAdProvider {
            val provider = FakeAdProvider()
            // Reads AdManagerApi's private builder field so uninstall can put it back; if that
            // value is not an IAdProviderBuilder, uninstall does nothing.
            provider.replaced = AdManagerApi::class.java.getDeclaredField("sAdProviderBuilder")
                .apply { isAccessible = true }.get(AdManagerApi)
            AdModuleStore.init(app)
            // Every context gets this one provider.
            AdManagerApi.setAdProviderBuilder(app, object : IAdProviderBuilder {
                override fun getAdProvider(context: Context) = provider
            })
            return provider
        }
    }
}
