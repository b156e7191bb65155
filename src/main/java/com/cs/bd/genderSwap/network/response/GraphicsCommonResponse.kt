/*
 * Generic response envelope with a numeric error code, an optional message and an optional
 * payload; code 0 counts as success.
 */
package com.cs.bd.genderSwap.network.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphicsCommonResponse<T>(
    val error_code: Int,
    val error_message: String?,
    val data: T?,
) {

    val isSuccessful: Boolean
        get() = error_code == 0
}
