/*
 * Declares the gender swap call: one suspending POST that sends the payload as the request body
 * and returns the raw Retrofit response.
 */
package com.cs.bd.genderSwap.network.api

import com.cs.bd.genderSwap.network.payload.GenderSwapPayload
import com.cs.bd.genderSwap.network.response.GenderSwapResultDTO
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface GoCloudApi {
    @POST("/api/v1/swap_gender")
    suspend fun genderSwap(@Body payload: GenderSwapPayload): Response<GenderSwapResultDTO>

}
