/*
 * Wraps one feed-ad strategy for the album, fetched from the ad module with the album feed virtual
 * id from the camera ad config. Loading hands the caller's context, optional size and listener
 * straight to that strategy. Showing renders into a supplied container and reports the outcome
 * only to an internal listener that writes it to the log.
 */
package com.cs.bd.album

import ad.state.AdInfoBean
import android.content.Context
import android.util.Size
import android.widget.FrameLayout
import com.cs.bd.business.ad.AdModuleApi
import com.cs.bd.business.ad.proxy.core.IAdProxyListener
import com.cs.bd.business.ad.strategy.FeedAdStrategy
import com.cs.bd.flavors.configs.ConfigAd
import com.cs.bd.framework.utils.LogUtils

class AlbumFeedProxy(private val adType: Int) : IAdProxyListener {
    /**
     * Created once at construction and reused by every load and show call on this instance.
     */
    private var adManager: FeedAdStrategy =
        AdModuleApi.getFeedAd(ConfigAd.adsCamera().feedAlbum.adVirtualId, null, false, "1")

    private var adLoadedCount = 0

    fun onRefresh() {
        adLoadedCount = 0
    }

    companion object {
        private const val AdLoadCountLimit = 50
        private const val TAG = "Face_AlbumFeedProxy"
        private const val AdRetryCount = 3
    }

    fun loadAd(
        context: Context,
        adCount: Int = 1,
        adSize: Size? = null,
        adListener: IAdProxyListener
    ) {
        performAdLoad(context, adSize, adListener)
    }

    private fun performAdLoad(context: Context, adSize: Size?, adListener: IAdProxyListener) {
        LogUtils.e(TAG, "AlbumFeedProxy performAdLoad")
        // Load callbacks go straight from the strategy to the caller's listener.
        adManager.loadAd(context, adSize, adListener)
    }

    private fun performAdShow(context: Context, adContainer: FrameLayout) {
        // Both callbacks call super before logging, so the interface's default handling still
        // runs.
        adManager.showAd(context, adContainer, object : IAdProxyListener {
            override fun onAdShowSuccess(adVirtualId: String, adObject: Any?, adInfoBean: AdInfoBean?) {
                super.onAdShowSuccess(adVirtualId, adObject, adInfoBean)
                LogUtils.e(TAG, "展示广告成功 adVirtualId=[$adVirtualId]")
            }

            override fun onAdShowFailed(adVirtualId: String, code: Int, msg: String) {
                super.onAdShowFailed(adVirtualId, code, msg)
                LogUtils.e(TAG, "展示广告失败 code[$code] msg[$msg]")
            }
        })
    }

    fun showAd(context: Context, adContainer: FrameLayout) {
        performAdShow(context, adContainer)
    }
}
