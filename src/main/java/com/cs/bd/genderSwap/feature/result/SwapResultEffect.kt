/*
 * Declares the one-off effects the swap result screen can emit, currently only a permission-sheet
 * request.
 */
package com.cs.bd.genderSwap.feature.result

import com.cs.bd.framework.base.BaseListener

sealed interface SwapResultEffect : BaseListener {

    object ShowPermissionSheet : SwapResultEffect
}
