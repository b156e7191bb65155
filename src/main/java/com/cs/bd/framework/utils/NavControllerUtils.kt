/*
 * Lets callers navigate by route and still pass a Bundle, by first resolving the route to its node
 * id.
 */
package com.cs.bd.framework.utils

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavOptions

object NavControllerUtils {

    /**
     * Navigates to the destination registered under the route [destination], handing it [bundle]
     * as its arguments.
     */
    fun NavController.toDestinationWithBundle(destination: String, bundle: Bundle?, navOptions: NavOptions? = null) {
        // A route missing from the graph throws instead of leaving the screen unchanged.
        val node = graph.findNode(destination)
            ?: throw IllegalArgumentException("No destination with route $destination")
        // Navigating by the node's id is what lets the bundle and options through.
        navigate(node.id, bundle, navOptions)
    }
}
