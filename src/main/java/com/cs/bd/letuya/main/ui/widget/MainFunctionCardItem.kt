/*
 * Renders a tappable function card for the main screen. The card is a fixed-height rounded surface
 * with a full-bleed background image. Over the image sits a left-aligned column holding a title
 * and a small pill-shaped button. MainFunctionCardItem passes its one onItemClick callback to both
 * the card's clickable Box and the pill button, so tapping either runs the same action. Two
 * previews render the card with the same title resource.
 */
package com.cs.bd.letuya.main.ui.widget

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cs.bd.flavors.R.mipmap
import com.cs.bd.letuya.R

/**
 * Callers supply a string resource id and a drawable resource id, which are resolved during
 * composition through stringResource and painterResource.
 */
@Composable
internal fun MainFunctionCardItem(
    @StringRes titleResId: Int,
    @DrawableRes cardImgResId: Int,
    onItemClick: () -> Unit,
) {
    // The Surface supplies the 12dp rounded clip, the pink fill behind the image and a 3dp shadow.
    // Its children stack, so the Box declared after the Image is drawn over it.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .height(160.dp),

        shape = RoundedCornerShape(12.dp),
        color = Color(0xFFEC5269),
        elevation = 3.dp,
    ) {
        // Card background image
        Image(
            painter = painterResource(cardImgResId),
            contentDescription = "Powered by Compose",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillWidth
        )
        // Padding comes before clickable in the chain, so only the inner region responds to taps
        // and the 20dp strips on the left and right edges do not.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 20.dp)
                .clickable(onClick = onItemClick),
            contentAlignment = Alignment.CenterStart,
        ) {
            // wrapContentSize keeps the column only as large as its title and button, and the
            // Box's CenterStart alignment puts it at the vertical middle of the left side.
            Column(
                Modifier.wrapContentSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // 标题
                Text(
                    text = stringResource(titleResId),
                    style = TextStyle(
                        color = Color.Black.copy(alpha = 0.85f),
                        fontSize = 24.sp,
                        fontWeight = FontWeight.W700,
                    ),
                )
                Spacer(modifier = Modifier.height(16.dp))

                // The button gets the same callback as the card, so a tap on it and a tap
                // elsewhere on the card behave the same.
                MainPageFunctionCardItemButton(
                    onClick = onItemClick
                )
            }
        }
    }
}


@Preview
@Composable
private fun MainFunctionCardItemCenterLeftPreview() {
    MainFunctionCardItem(
        titleResId = R.string.function_title_aging,
        cardImgResId = -1,
        onItemClick = {}
    )
}

@Preview
@Composable
private fun MainFunctionCardItemCenterRightPreview() {
    MainFunctionCardItem(
        titleResId = R.string.function_title_aging,
        cardImgResId = -1,
        onItemClick = {}
    )
}

/**
 * The pill is a fixed 90 by 28dp. Its 14dp corner radius is half the height, which makes both ends
 * fully round.
 */
@Composable
private fun MainPageFunctionCardItemButton(
    onClick: () -> Unit
) {
    Surface(
        shape = RoundedCornerShape(14.dp),
        color = Color.White
    ) {
        // Padding again precedes clickable, so the tappable width is 90 minus 2 times 13, or 64dp,
        // centered in the pill.
        Row(
            modifier = Modifier
                .width(90.dp)
                .height(28.dp)
                .padding(horizontal = 13.dp)
                .clickable(onClick = onClick),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "一键生成",
                style = TextStyle(
                    color = Color.Black,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W700,
                ),
            )

            // The arrow icon is tinted black so it matches the label whatever colors the drawable
            // has.
            Image(
                painter = painterResource(mipmap.ic_home_arrow),
                contentDescription = "Powered by Compose",
                colorFilter = ColorFilter.tint(Color.Black)
            )
        }
    }
}
