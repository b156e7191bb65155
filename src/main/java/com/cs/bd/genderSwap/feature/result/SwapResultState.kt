/*
 * An immutable snapshot of the result screen's chosen gender and image paths.
 */
package com.cs.bd.genderSwap.feature.result

import com.cs.bd.framework.base.BaseMarker

data class SwapResultState(
    val desireGender: Int,
    val originPath: String,
    val resultPath: String
) : BaseMarker
