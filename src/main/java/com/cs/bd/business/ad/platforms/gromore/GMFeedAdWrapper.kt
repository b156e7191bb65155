/*
 * Loads a feed ad through TTAdSdk, keeps only an express-rendered one, and renders it into a
 * container the caller passes in. loadAd converts the requested size, or the full screen size, to
 * dp for the express slot and asks for one ad. It stores the first express ad in adObject before
 * reporting this wrapper as loaded. showAd checks the context, ad and container, sets the dislike
 * and render listeners, then calls render(). The view is added to the container only in
 * onRenderSuccess, so it appears asynchronously, and a dislike removes it and reports the ad as
 * closed.
 */
package com.cs.bd.business.ad.platforms.gromore

import com.cs.bd.business.ad.manager.sdk.loader.AdSdkPlatformAdWrapper
import ad.loader.AdLoader.AdListener2
import app.util.pairs.PairCollector

import android.app.Activity
import android.content.Context
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import com.cs.bd.business.ad.common.ConstAdError
import com.cs.bd.business.ad.manager.listener.AdEventManager
import com.cs.bd.business.ad.manager.provider.IAdProvider
import com.cs.bd.business.ad.util.AdLog
import com.cs.bd.business.ad.util.AdTimeTrace
import com.cs.bd.business.ad.util.kit.getScreenHeightPx
import com.cs.bd.business.ad.util.kit.getScreenWidthPx
import com.cs.bd.business.ad.util.kit.px2dp
import com.cs.bd.business.ad.util.kit.removeFromParent

class GMFeedAdWrapper(
	activity: Activity,
	adVirtualId: Int,
	adRealId: String
) : GMAdWrapper(activity, adVirtualId, adRealId) {

	/**
	 * Assigned in loadAd; the render callbacks in showAd report clicks and shows to it.
	 */
	var adOuterListener: AdListener2? = null
	private var adSize: Size? = null
	private var adObject: TTFeedAd? = null

	override fun loadAd(
		outerAdListener: AdListener2,
		adLoadTimeout: Long,
		adCount: Int,
		adSize: Size?
	) {
		adOuterListener = outerAdListener
		this.adSize = adSize

		val widthPx: Int
		val heightPx: Int
		// With no size given, the default is the full screen in both dimensions.
		if (adSize == null) {
			widthPx = getScreenWidthPx(activity)
			heightPx = getScreenHeightPx(activity)
		} else {
			widthPx = adSize.width
			heightPx = adSize.height
		}

		// A width or height of zero or less stays at 0f instead of being converted.
		var widthDp = 0f
		var heightDp = 0f
		if (widthPx > 0) {
			widthDp = widthPx.px2dp(activity)
		}
		if (heightPx > 0) {
			heightDp = heightPx.px2dp(activity)
		}

		AdLog.i(adTag, "[Load] Start")
		AdLog.i(adTag, "[Load] AutoSize: [${adSize == null}]")
		AdLog.i(adTag, "[Load] Size[px]: [$widthPx, $heightPx]")
		AdLog.i(adTag, "[Load] Size[dp]: [$widthDp, $heightDp]")
		val adTimer = AdTimeTrace(adTag)
		// The slot always asks for a single ad.
		val adSlot = AdSlot.Builder()
			.setCodeId(adRealId)
			.setImageAcceptedSize(widthPx, heightPx)
			.supportRenderControl()
			.setExpressViewAcceptedSize(widthDp, heightDp)
			.setAdCount(1)
			.build()
		TTAdSdk
			.getAdManager()
			.createAdNative(activity)
			.loadFeedAd(adSlot, object : TTAdNative.FeedAdListener {
				override fun onError(code: Int, msg: String) {
					AdLog.e(adTag, "[Load] -onError-: $msg")
					adTimer.event("Load")
					outerAdListener.onAdLoadFailed(code)
				}

				override fun onFeedAdLoad(ads: MutableList<TTFeedAd>?) {
					if (ads.isNullOrEmpty()) {
						AdLog.e(adTag, "[Load] -onFeedAdLoad-: 广告列表为空")
						adTimer.event("Load")
						outerAdListener.onAdLoadFailed(ConstAdError.AdSdkNoneAd)
						return
					}
					// Ads that are not express-rendered are skipped. A list holding only such ads
					// fails with the same AdSdkNoneAd code as an empty list.
					val expressAd = ads.firstOrNull { it.mediationManager.isExpress }
					if (expressAd == null) {
						AdLog.e(adTag, "[Load] -onFeedAdLoad-: 原生列表为空")
						adTimer.event("Load")
						outerAdListener.onAdLoadFailed(ConstAdError.AdSdkNoneAd)
						return
					}
					adObject = expressAd
					AdLog.i(adTag, "[Load] -onFeedAdLoad-")
					adTimer.event("Load")
					outerAdListener.onAdLoaded(
						PairCollector<String, AdSdkPlatformAdWrapper>().apply {
							addAll(adRealId, listOf(this@GMFeedAdWrapper))
						}
					)
				}
			})
	}

	override fun showAd(
		context: Context,
		adProvider: IAdProvider,
		adVirtualId: String,
		adViewContainer: FrameLayout?,
	): Boolean {
		val activity = context as? Activity
		if (activity == null) {
			adShowFailedContextInvalid(adProvider, adVirtualId)
			return false
		}
		val adObjectNonNull = this.adObject
		if (adObjectNonNull == null) {
			adShowFailedAdObjectInvalid(adProvider, adVirtualId)
			return false
		}
		if (adViewContainer == null) {
			adShowFailedContainerInvalid(adProvider, adVirtualId)
			return false
		}

		val adTimer = AdTimeTrace(adTag)
		adObjectNonNull.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
			override fun onSelected(position: Int, value: String?, enforce: Boolean) {
				// The view is read when the dislike happens, taken out of its parent, and then the
				// ad is reported as closed.
				val adView = adObjectNonNull.adView
				AdLog.i(adTag, "[Show] -onAdDislikeClicked-")
				AdEventManager.EventDispatcher.onAdDislikeClicked(adProvider, adVirtualId, adView)
				AdLog.i(adTag, "[Show] -onAdClosed-")
				adView.removeFromParent()
				AdEventManager.EventDispatcher.onAdClosed(adProvider, adVirtualId)
			}

			override fun onCancel() {

			}

			override fun onShow() {

			}

		})
		// This listener must be in place before render() below, because render results arrive only
		// through it.
		adObjectNonNull.setExpressRenderListener(object : MediationExpressRenderListener {
			override fun onAdClick() {
				AdLog.i(adTag, "[Show] -onAdClick-")
				adOuterListener?.onAdClicked(adObjectNonNull)
			}

			override fun onAdShow() {
				AdLog.i(adTag, "[Show] -onAdShow-")
				adOuterListener?.onAdShown(adObjectNonNull)
			}

			override fun onRenderFail(view: View?, message: String?, code: Int) {
				AdLog.e(adTag, "[Show] -onRenderFail-: $message")
				adTimer.event("Show")
				AdEventManager.EventDispatcher.onAdShowFailed(
					adProvider,
					adVirtualId,
					code,
					message ?: "Render failed with no reason",
					true
				)
			}

			override fun onRenderSuccess(view: View?, width: Float, height: Float, isExpress: Boolean) {
				// A successful render can still leave adView null, and that case is reported as a
				// show failure.
				val adView = adObjectNonNull.adView
				if (adView == null) {
					AdLog.e(adTag, "[Show] -onRenderSuccess-: 无效的广告控件")
					adTimer.event("Show")
					adShowFailedRenderFailed(adProvider, adVirtualId)
					return
				}
				AdLog.i(adTag, "[Show] -onRenderSuccess-: Size[$width, $height]")
				adTimer.event("Show")
				// The view is detached from any earlier parent, and the container is emptied
				// before it is added. The values -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
				adView.removeFromParent()
				adViewContainer.removeAllViews()
				adViewContainer.addView(adView, ViewGroup.LayoutParams(-1, -2))
				adViewContainer.visibility = View.VISIBLE
			}
		})
		// Returning true only means rendering has started; the outcome arrives through the render
		// listener.
		adObjectNonNull.render()
		return true
	}
}
