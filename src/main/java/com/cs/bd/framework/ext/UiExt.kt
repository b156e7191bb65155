/*
 * Colours the status and navigation bars, transparent by default, and applies the same dark-icon
 * setting to both bars.
 */
package com.cs.bd.framework.ext

import androidx.compose.ui.graphics.Color
import com.google.accompanist.systemuicontroller.SystemUiController

/**
 * 设置沉浸式模式
 */
fun SystemUiController.enableImmersiveMode(
    statusBarColor: Color = Color.Transparent,
    navigationBarColor: Color = Color.Transparent,
    darkIcons: Boolean = false
) {
    setStatusBarColor(statusBarColor, darkIcons)
    setNavigationBarColor(navigationBarColor, darkIcons)
}
