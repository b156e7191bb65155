/*
 * Registers the "route_swap_result" destination and provides the call that navigates to it.
 * navigateToSwapResultScreen stores the desired gender and two image paths in a Bundle under three
 * private keys. swapResultGraph reads the same keys from the back-stack entry and passes them,
 * with three callbacks, to SwapResultScreen. The route string appears in both functions, so the
 * two must always be changed together.
 */
package com.cs.bd.genderSwap.feature.result

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.navOptions
import androidx.navigation.compose.composable
import com.cs.bd.framework.utils.NavControllerUtils

/**
 * The writer and the reader share these keys; if a key differs between them, the reader gets
 * nothing and its fallback value is used.
 */
private val nav_key_desire_gender = "nav_key_desire_gender"
private val nav_key_swap_origin_img_path = "nav_key_swap_origin_img_path"
private val nav_key_swap_result_img_path = "nav_key_swap_result_img_path"

fun navigateToSwapResultScreen(
    navController: NavController,
    desireGender: Int,
    originPath: String,
    swapResultPath: String,
) {
    with(NavControllerUtils) {
        navController.toDestinationWithBundle(
            destination = "route_swap_result",
            bundle = Bundle().apply {
                putInt(nav_key_desire_gender, desireGender)
                putString(nav_key_swap_origin_img_path, originPath)
                putString(nav_key_swap_result_img_path, swapResultPath)
            },
            navOptions = navOptions {
                // Drop the current screen so the result replaces it
                navController.popBackStack()
            }
        )
    }
}

fun NavGraphBuilder.swapResultGraph(
    onChangePic: () -> Unit,
    onBack: () -> Unit,
    onNavToHome: () -> Unit,
) {
    // If arguments are missing, the screen receives gender 0 and empty paths, so it must handle
    // these values instead of failing.
    composable(route = "route_swap_result") { backEntry ->
        SwapResultScreen(
            desireGender = backEntry.arguments?.getInt(nav_key_desire_gender) ?: 0,
            originPath = backEntry.arguments?.getString(nav_key_swap_origin_img_path) ?: "",
            swapResultPath = backEntry.arguments?.getString(nav_key_swap_result_img_path) ?: "",
            onChangePic = onChangePic,
            onBack = onBack,
            onNavToHome = onNavToHome
        )
    }
}
