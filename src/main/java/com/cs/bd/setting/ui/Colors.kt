/*
 * Pairs light and dark colors for theme, background and text; each Dark value follows its light
 * counterpart.
 */
package com.cs.bd.setting.ui

import androidx.compose.ui.graphics.Color

internal val mainThemeColor = Color(0xfff4f2f6)
internal val mainThemeColorDark = Color.Black

internal val mainBackgroundColor = Color.White
internal val mainBackgroundColorDark = Color.Black

internal val mainTextColor = Color.White
internal val mainTextColorDark = Color.Black
