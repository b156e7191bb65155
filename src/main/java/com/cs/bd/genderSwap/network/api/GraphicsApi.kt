/*
 * Declares one suspending POST with no body that returns the raw response wrapping a String
 * result.
 */
package com.cs.bd.genderSwap.network.api

import com.cs.bd.genderSwap.network.response.GraphicsCommonResponse
import retrofit2.Response
import retrofit2.http.POST

interface GraphicsApi {
    @POST("/api/public/v1/graphics/intelligent_art")
    suspend fun intelligentArt(): Response<GraphicsCommonResponse<String>>
}
