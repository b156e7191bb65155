/*
 * Runs a suspend Retrofit call on the IO dispatcher and folds every outcome into a NetworkResult
 * instead of letting exceptions from the call escape.
 */
package com.cs.bd.network.utils

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.HttpException
import retrofit2.Response

suspend fun <T> safeApiCall(apiToBeCalled: suspend () -> Response<T>): NetworkResult<T> {
    // withContext hands back whichever branch's return@withContext value is reached.
    return withContext(Dispatchers.IO) {
        try {
            val response: Response<T> = apiToBeCalled()
            if (response.isSuccessful) {
                val body = response.body()
                // A successful status with a null body becomes Failed code -101, not
                // SuccessWithNoData.
                if (body == null) {
                    return@withContext NetworkResult.Failed<T>(-101, "[HttpException]:Response is null")
                } else {
                    return@withContext NetworkResult.Success(body)
                }
            } else {
                val body = response.errorBody()
                // Non-2xx replies use the HTTP status as the code, for example 404, while the
                // catch blocks below use -102 to -104.
                return@withContext NetworkResult.Failed<T>(response.raw().code, body.toString())
            }
        } catch (e: HttpException) {
            e.printStackTrace()
            return@withContext NetworkResult.Failed<T>(-102, "[HttpException]: Request Failed, ${e.message()}")
        } catch (e: IOException) {
            e.printStackTrace()
            return@withContext NetworkResult.Failed<T>(-103, "[IOException]: Request Failed, ${e.message}")
        } catch (e: Exception) {
            e.printStackTrace()
            return@withContext NetworkResult.Failed<T>(-104, "[Exception]: Request Failed, ${e.message}")
        }
    }
}
