/*
 * Draws the main screen's white top bar: a full-width Box holding the logo at the start edge and a
 * settings icon at the end edge, both centred vertically. Its only behaviour is to pass taps on
 * the settings icon to the caller's onSettingClick.
 */
package com.cs.bd.letuya.main.ui.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.cs.bd.flavors.R

@Composable
fun MainTopBar(
    onSettingClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .statusBarsPadding()
            .background(Color.White)
    ) {
        Image(
            painter = painterResource(R.mipmap.logo_home),
            contentDescription = "Powered by Compose",
            modifier = Modifier
                .width(120.dp)
                .wrapContentHeight()
                .align(Alignment.CenterStart),
            contentScale = ContentScale.Fit

        )

        Image(
            painter = painterResource(R.mipmap.ic_setting),
            contentDescription = "Powered by Compose",
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .clickable(onClick = onSettingClick)
        )
    }
}

/**
 * The preview passes an empty handler, so tapping the settings icon does nothing there.
 */
@Preview()
@Composable
private fun MainTopBarPreview() = MainTopBar {

}
