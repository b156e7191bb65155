/*
 * Provides the app's NavHostController to composables through a static CompositionLocal.
 */
package com.cs.bd.framework.compose

import android.annotation.SuppressLint
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.navigation.NavHostController

@SuppressLint("ComposeCompositionLocalUsage")
val LocalNavController: ProvidableCompositionLocal<NavHostController> = staticCompositionLocalOf<NavHostController> {
    // error() throws IllegalStateException, so reading LocalNavController outside a provider fails
    // at once.
    error("CompositionLocal NavHostController not present")
}
