/*
 * Loads one banner express ad through TTAdSdk and puts its view into a container the caller passes
 * in. loadAd stores the outer listener and size and builds an AdSlot, using a 16:8 box at screen
 * width when no size is given. It keeps the first returned ad in adObject before reporting this
 * wrapper as loaded, so showAd only works after a successful load. showAd checks the context, ad,
 * container and view, wires the dislike and interaction callbacks, then attaches the view. The
 * inner Destroyer ties teardown to a lifecycle or to the ad's dismiss callback.
 */
package com.cs.bd.business.ad.platforms.gromore

import com.cs.bd.business.ad.manager.sdk.loader.AdSdkPlatformAdWrapper
import ad.loader.AdLoader.AdListener2
import app.util.pairs.PairCollector

import android.app.Activity
import android.content.Context
import android.util.Size
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.cs.bd.business.ad.common.ConstAdError
import com.cs.bd.business.ad.manager.listener.AdEventManager
import com.cs.bd.business.ad.manager.provider.IAdProvider
import com.cs.bd.business.ad.util.AdLog
import com.cs.bd.business.ad.util.AdTimeTrace
import com.cs.bd.business.ad.util.kit.getScreenWidthPx
import com.cs.bd.business.ad.util.kit.removeFromParent

import java.lang.ref.WeakReference

class GMBannerAdWrapper(activity: Activity, adVirtualId: Int, adRealId: String) :
	GMAdWrapper(activity, adVirtualId, adRealId) {

	/**
	 * Set by loadAd and read later by the showAd callbacks and by Destroyer, so click, show and
	 * destroy reports go nowhere until a load has started.
	 */
	private var adOuterListener: AdListener2? = null
	private var adSize: Size? = null
	/**
	 * Holds the first ad from the last successful load; showAd returns false while this is null.
	 */
	private var adObject: TTNativeExpressAd? = null

	/**
	 * Clears the ad container and destroys the ad at most once. It follows the lifecycle of the
	 * context passed in when that is a LifecycleOwner, and otherwise the container page's
	 * lifecycle.
	 */
	inner class Destroyer(context: Context, adViewContainer: ViewGroup) :
		DefaultLifecycleObserver {

		/**
		 * A weak reference lets the container be collected even while this observer stays
		 * registered on a lifecycle.
		 */
		private val adViewContainerRef = WeakReference(adViewContainer)
		private var allowDestroy = true

		/**
		 * If neither context is a LifecycleOwner, no observer is added, and teardown then happens
		 * only through onAdDismiss.
		 */
		init {
			// 优先监听传入的 context 的生命周期，否则监听广告容器所在页面的生命周期
			((context as? LifecycleOwner) ?: (adViewContainer.context as? LifecycleOwner))
				?.lifecycle?.addObserver(this)
		}

		override fun onDestroy(owner: LifecycleOwner) {
			super.onDestroy(owner)
			destroyed()
		}

		/**
		 * The flag makes a second call return at once, for example onAdDismiss after onDestroy. As
		 * a result, each Destroyer reports onAdDestroyed and destroys the ad at most one time.
		 */
		fun destroyed() {
			if (allowDestroy) {
				allowDestroy = false
			} else {
				return
			}
			adViewContainerRef.get()?.apply {
				this.visibility = View.GONE
			}
			adViewContainerRef.get()?.apply {
				this.removeAllViews()
			}
			// The reference is cleared after the container is emptied, so nothing later reaches
			// the old container through it.
			adViewContainerRef.clear()

			// The listener hears about the destroy while the ad object is still undestroyed.
			// adObject is read at this moment, so a later loadAd may have replaced it.
			adOuterListener?.onAdDestroyed(adObject)
			adObject?.destroy()
		}

	}

	override fun loadAd(
		outerAdListener: AdListener2,
		adLoadTimeout: Long,
		adCount: Int,
		adSize: Size?,
	) {
		adOuterListener = outerAdListener
		this.adSize = adSize

		// 为 null 时，选择自动尺寸
		val widthPx: Int
		val heightPx: Int
		// Example of the default size: a 1080 px wide screen gives 1080 * 8 / 16 = 540 px of
		// height.
		if (adSize == null) {
			widthPx = getScreenWidthPx(activity)
			heightPx = (widthPx * 8f / 16f).toInt()
		} else {
			widthPx = adSize.width
			heightPx = adSize.height
		}

		AdLog.i(adTag, "[Load] Start")
		AdLog.i(adTag, "[Load] AutoSize: [${adSize == null}]")
		AdLog.i(adTag, "[Load] Size[px]: [$widthPx, $heightPx]")
		val adTimer = AdTimeTrace(adTag)
		val adSlot = AdSlot.Builder()
			.setCodeId(adRealId)
			.setImageAcceptedSize(widthPx, heightPx)
			.build()
		// Results arrive later through the listener below, and loadAd itself returns nothing.
		TTAdSdk
			.getAdManager()
			.createAdNative(activity)
			.loadBannerExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
				override fun onError(code: Int, message: String?) {
					AdLog.e(adTag, "[Load] onError: $message")
					adTimer.event("Load")
					outerAdListener.onAdLoadFailed(code)
				}

				override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
					// A null or empty list is reported with the AdSdkNoneAd code instead of a
					// platform error code.
					if (ads.isNullOrEmpty()) {
						AdLog.e(adTag, "[Load] -onNativeExpressAdLoad-: 广告列表为空")
						adTimer.event("Load")
						outerAdListener.onAdLoadFailed(ConstAdError.AdSdkNoneAd)
						return
					}
					// Only the first ad is kept, and any other ads in the list are dropped.
					adObject = ads.first()

					AdLog.i(adTag, "[Load] -onNativeExpressAdLoad-")
					adTimer.event("Load")
					// The wrapper itself is the loaded result, keyed by adRealId, so the caller
					// then calls showAd on it.
					outerAdListener.onAdLoaded(
						PairCollector<String, AdSdkPlatformAdWrapper>().apply {
							addAll(adRealId, listOf(this@GMBannerAdWrapper))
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
		// Each check reports its own failure reason and returns before any callback is set or any
		// view is touched.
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
		val adViewNonNull = adObjectNonNull.expressAdView
		if (adViewNonNull == null) {
			adShowFailedNoneAdView(adProvider, adVirtualId)
			return false
		}

		val adTimer = AdTimeTrace(adTag)

		adObjectNonNull.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {

			override fun onSelected(position: Int, value: String?, enforce: Boolean) {
				AdLog.i(adTag, "[Show] -onAdDislikeClicked-")
				// A dislike is only reported here, and the view stays in the container.
				AdEventManager.EventDispatcher.onAdDislikeClicked(adProvider, adVirtualId, adViewNonNull)
			}

			override fun onCancel() {}

			override fun onShow() {}
		})
		adObjectNonNull.setExpressInteractionListener(object : TTNativeExpressAd.AdInteractionListener {
			// A new Destroyer is created with this listener on each showAd call, and it registers
			// its lifecycle observer right away.
			private val destroyer = Destroyer(activity, adViewContainer)

			override fun onAdDismiss() {
				AdLog.i(adTag, "[Show] -onAdDismiss-")
				destroyer.destroyed()
			}

			override fun onAdClicked(view: View?, type: Int) {
				AdLog.i(adTag, "[Show] -onAdClicked-")
				adOuterListener?.onAdClicked(adObjectNonNull)
			}

			override fun onAdShow(view: View?, type: Int) {
				AdLog.i(adTag, "[Show] -onAdShow-")
				adOuterListener?.onAdShown(adObjectNonNull)
			}

			override fun onRenderFail(view: View?, message: String?, code: Int) {
				AdLog.e(adTag, "[Show] -onRenderFail-: $code - $message")
				// The Show timing is recorded on either render outcome.
				adTimer.event("Show")
				AdEventManager.EventDispatcher.onAdShowFailed(
					adProvider,
					adVirtualId,
					code,
					message ?: "Render failed with no reason",
					true
				)
			}

			override fun onRenderSuccess(view: View?, width: Float, height: Float) {
				AdLog.i(adTag, "[Show] -onRenderSuccess-")
				adTimer.event("Show")
			}
		})

		// An Android view can have only one parent, so it is detached first; adding it while still
		// attached elsewhere would throw.
		adViewNonNull.removeFromParent()
		adViewContainer.removeAllViews()
		adViewContainer.visibility = View.VISIBLE
		// The ad fills the container's width, keeps its own height, and is centered.
		val width = FrameLayout.LayoutParams.MATCH_PARENT
		val height = FrameLayout.LayoutParams.WRAP_CONTENT
		val layoutParams = FrameLayout.LayoutParams(width, height).apply {
			gravity = Gravity.CENTER
		}
		adViewContainer.addView(adViewNonNull, layoutParams)

		// True means the view was attached, not that rendering succeeded; render failures come
		// later through onRenderFail.
		return true
	}
}
