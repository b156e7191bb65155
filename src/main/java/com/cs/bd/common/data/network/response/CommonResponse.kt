package com.cs.bd.common.data.network.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Data transfer object
 *
 * Common server response carrying an error code, an optional error message and the payload [data].
 */
@JsonClass(generateAdapter = true)
data class CommonResponse<T>(
        @Json(name = "error_code")
        val errorCode: Int,
        @Json(name = "error_message")
        val errorMessage: String?,
        val data: T,
) {

        /**
         * Only error code 0 counts as success; errorMessage and data are not consulted.
         */
        inline val isSuccessful: Boolean
                get() = errorCode == 0
}
