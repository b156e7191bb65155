/*
 * Renders one home-feed entry inside a lazy list: a native ad slot for the camera config's
 * home-feed virtual id, then a 32 dp gap below it.
 */
package com.cs.bd.letuya.main.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cs.bd.flavors.configs.ConfigAd
import com.cs.bd.letuya.main.ui.widget.NativeAdItem

@Composable
fun LazyItemScope.MainPageFeedItem() {
    NativeAdItem(ConfigAd.adsCamera().feedHome.adVirtualId)

    Spacer(Modifier.height(32.dp))
}
