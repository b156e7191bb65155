/*
 * Draws the settings screen's top bar in Compose: a full-width strip in the theme's background
 * colour with the settings title centred and an optional back button at the start edge. The
 * colours come from the isDarkTheme flag, and taps on the back button go to the caller's
 * onBackClick.
 */
package com.cs.bd.setting.ui.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cs.bd.setting.R
import com.cs.bd.setting.ui.mainBackgroundColor
import com.cs.bd.setting.ui.mainBackgroundColorDark
import com.cs.bd.setting.ui.mainTextColor
import com.cs.bd.setting.ui.mainTextColorDark

@Composable
fun SettingTopBar(
    isDarkTheme: Boolean,
    onBackClick: () -> Unit,
    isShowBack: Boolean = true,
) {
    val backgroundColor = if (isDarkTheme) mainBackgroundColorDark else mainBackgroundColor
    val textColor = if (isDarkTheme) mainTextColor else mainTextColorDark
    // Modifier order matters here: the background is drawn over the full 72dp, including the part
    // behind the status bar, and statusBarsPadding then shifts the content below that inset.
    Box(
        Modifier
            .fillMaxWidth()
            .height(72.dp)
            .background(backgroundColor)
            .statusBarsPadding(),
    ){
        // When isShowBack is false, no back button is added and only the title is drawn.
        if (isShowBack) {
            IconButton(
                modifier = Modifier.align(Alignment.CenterStart),
                onClick = onBackClick
            ) {
                Image(
                    painter = painterResource(id = com.cs.bd.flavors.R.mipmap.ic_back),
                    contentDescription = "Powered by Compose"
                )
            }
        }

        // The title is aligned to the centre of the whole Box, so showing or hiding the back
        // button does not move it.
        Text(
            modifier = Modifier.align(Alignment.Center),
            text = stringResource(id = R.string.setting_title),
            style = TextStyle(color = textColor, fontSize = 16.sp)
        )
    }

}




@Preview
@Composable
private fun SettingTopBarPreview() {
    // Previews the dark-theme variant with the default back button and a click handler that does
    // nothing.
    SettingTopBar(true, {})
}
