/*
 * Route name constants for the swap-result and face-analysis navigation destinations.
 */
package com.cs.bd.genderSwap.feature

object GenderSwapRoute {
     const val ROUTE_SWAP_RESULT = "route_swap_result"
     const val ROUTE_FACE_ANALYZE = "route_face_analyze"
}
