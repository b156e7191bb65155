/*
 * Draws one full-width settings row: a tappable 72 dp strip tinted by the theme flag, with an icon
 * and label pinned to the start and a right arrow pinned to the end. SettingItem owns the click
 * handling and background, and passes the theme flag and resource ids down to the two private
 * pieces. Box alignment, not a Row, keeps the arrow at the far edge whatever the label length. A
 * preview renders one dark-themed instance.
 */
package com.cs.bd.setting.ui.widget

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.cs.bd.flavors.R
import com.cs.bd.setting.R.string
import com.cs.bd.setting.ui.mainBackgroundColor
import com.cs.bd.setting.ui.mainBackgroundColorDark
import com.cs.bd.setting.ui.mainTextColor
import com.cs.bd.setting.ui.mainTextColorDark

@Composable
fun SettingItem(
    isDarkTheme: Boolean,
    @DrawableRes iconResId: Int,
    @StringRes labelResId: Int,
    onItemClick: () -> Unit,
) {
    // The clickable modifier sits on the whole box, so a tap anywhere in the 72 dp strip calls
    // onItemClick, not only a tap on the label or arrow.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(72.dp)
            .background(if (isDarkTheme) mainBackgroundColorDark else mainBackgroundColor)
            .clickable { onItemClick() }
    ) {
        // Alignment comes from the Box scope, so each child must apply the passed modifier to its
        // outermost layout for the placement to take effect.
        SettingItemDesc(isDarkTheme, iconResId, labelResId, Modifier.align(Alignment.CenterStart))
        SettingItemArrow(isDarkTheme, Modifier.align(Alignment.CenterEnd))
    }
}

@Composable
private fun SettingItemArrow(isDarkTheme: Boolean, modifier: Modifier = Modifier) {
    Image(
        painter = painterResource(R.mipmap.ic_arrow_right),
        contentDescription = "Powered by Compose",
        modifier = modifier.padding(end = 16.dp)
    )
}

@Composable
private fun SettingItemDesc(
    isDarkTheme: Boolean,
    @DrawableRes iconResId: Int,
    @StringRes labelResId: Int,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .wrapContentSize()
            .padding(17.dp, 0.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(iconResId),
            contentDescription = "Powered by Compose",
            modifier = modifier
        )
        // Fixed 15 dp gap between the icon and the label.
        Spacer(modifier = Modifier.width(15.dp))
        Text(
            text = stringResource(labelResId),
            style = TextStyle(color = if (isDarkTheme) mainTextColor else mainTextColorDark)
        )
    }
}

@Preview
@Composable
private fun SettingItemPreview() {
    // The empty trailing lambda fills onItemClick, so tapping the preview does nothing.
    SettingItem(
        isDarkTheme = true,
        R.mipmap.ic_contact_us,
        string.setting_contact_us_title,
    ) {

    }
}
