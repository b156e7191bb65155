/*
 * Embeds a native feed ad from the ad module into Compose through a FrameLayout host. The host
 * starts hidden. The update block asks the ad strategy for an ad sized in pixels. When an ad
 * loads, it is shown into the host and the host becomes visible. Closing the ad hides the host
 * again.
 */
package com.cs.bd.letuya.main.ui.widget

import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.cs.bd.business.ad.AdModuleApi
import com.cs.bd.business.ad.proxy.core.IAdProxyListener
import com.cs.bd.business.ad.util.kit.dp2Px

@Composable
fun NativeAdItem(adVirtualId: String) {
    val context = LocalContext.current
    // The slot is the screen width minus 32 dp. For example, a 360 dp screen gives a 328 dp wide,
    // 160 dp tall slot.
    val width = LocalConfiguration.current.screenWidthDp.dp - 32.dp
    val height = 160.dp
    val strategy = AdModuleApi.getFeedAd(adVirtualId, entrance = "2")
    AndroidView(
        factory = {
            // Hidden until an ad has loaded
            FrameLayout(it).apply {
                visibility = View.GONE
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                )
            }
        },
        modifier = Modifier
            .width(width)
            .height(height),
        update = { layout ->
            strategy.loadAd(
                context,
                Size(
                    width.value.toInt().dp2Px(context),
                    height.value.toInt().dp2Px(context)
                ),
                object : IAdProxyListener {
                    override fun onAdClosed(adVirtualId: String) {
                        layout.visibility = View.GONE
                    }

                    override fun onAdLoadSuccess(adVirtualId: String, isCache: Boolean) {
                        strategy.showAd(
                            context, layout, null
                        )
                        // The host becomes visible only after showAd has placed the ad into the
                        // layout, so an empty 160 dp box never appears.
                        layout.visibility = View.VISIBLE
                    }
                }
            )
        }
    )
}
