/*
 * A fixed-height banner card: an image fills a rounded surface and the face-aging title sits over
 * its left side. The whole card is one tap target. The caller decides where the card appears and
 * what a tap does, since all behaviour comes through onClick.
 */
package com.cs.bd.letuya.main.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cs.bd.flavors.R.mipmap
import com.cs.bd.letuya.R.string

/**
 * The card that only organic users see below the function cards: the face-aging banner; a tap
 * calls [onClick].
 */
@Composable
internal fun BuyPromotionItem(onClick: () -> Unit) {
    // Full width and 160 dp tall; the surface clips its content to the 12 dp corners, and the
    // peach colour shows only where the image leaves space.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .height(160.dp),
        shape = RoundedCornerShape(12.dp),
        color = Color(0xFFFFE0B2),
    ) {
        // The Box has no size of its own; it wraps the fillMaxSize image, so the clickable area
        // covers the whole card.
        Box(Modifier.clickable(onClick = onClick)) {
            // FillWidth scales to the card's width: a taller image is cropped at top and bottom, a
            // shorter one shows the surface colour. It has no content description, so screen
            // readers skip it.
            Image(
                painter = painterResource(mipmap.banner_home_aged),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillWidth
            )
            // Declared after the image, so it draws on top, vertically centred with a 20 dp inset
            // from the start edge, in 85 percent opaque black.
            Text(
                text = stringResource(string.function_title_aging),
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(horizontal = 20.dp),
                style = TextStyle(color = Color.Black.copy(alpha = 0.85f), fontSize = 24.sp, fontWeight = FontWeight.W700),
            )
        }
    }
}
