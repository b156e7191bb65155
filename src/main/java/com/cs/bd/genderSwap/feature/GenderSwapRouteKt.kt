/*
 * Provides a static CompositionLocal that passes the NavHostController down the Compose tree.
 */
@file:JvmName("GenderSwapRouteKt")

package com.cs.bd.genderSwap.feature

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.navigation.NavHostController

var LocalNavController: ProvidableCompositionLocal<NavHostController> = staticCompositionLocalOf<NavHostController> {
    // Reading it where no value was provided throws IllegalStateException.
    error("CompositionLocal NavHostController not present")
}
