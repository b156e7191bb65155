/*
 * Unwraps a CommonResponse envelope inside a NetworkResult into a NetworkResult of its payload,
 * running on the IO dispatcher. A successful transport with a successful server flag and data
 * gives Success, and without data it gives SuccessWithNoData. A server-reported failure gives
 * Failed carrying the server code and message, and any non-Success transport result is turned into
 * Failed with its own code and description.
 */
package com.cs.bd.common.data.network.utils

import com.cs.bd.common.data.network.response.CommonResponse
import com.cs.bd.network.utils.NetworkResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun <T> safeCommonResult(responseNetworkResult: NetworkResult<CommonResponse<T>>)
        : NetworkResult<T> {
    return withContext(Dispatchers.IO) {
        when (responseNetworkResult) {
            is NetworkResult.Success -> {
                val commonResult = responseNetworkResult.data
                // Only the server flag decides failure. Null data under a successful flag still
                // counts as success.
                if (commonResult.isSuccessful) {
                    val data = commonResult.data
                    if (data != null) {
                        NetworkResult.Success(data)
                    } else {
                        NetworkResult.SuccessWithNoData()
                    }
                } else {
                    NetworkResult.Failed(
                        commonResult.errorCode,
                        "api server fail, desc[${commonResult.errorMessage}]"
                    )
                }
            }
            else -> {
                // This branch covers every NetworkResult that is not Success and passes its
                // errorCode and errorDesc through unchanged.
                NetworkResult.Failed(
                    responseNetworkResult.errorCode,
                    responseNetworkResult.errorDesc
                )
            }
        }
    }
}
