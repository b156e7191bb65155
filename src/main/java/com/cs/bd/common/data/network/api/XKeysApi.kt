package com.cs.bd.common.data.network.api

import com.cs.bd.common.data.network.payload.StsTokenPayload
import com.cs.bd.common.data.network.response.CommonResponse
import com.cs.bd.common.data.network.response.StsTokenDTO
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The key server: temporary (STS) credentials for the object store.
 */
interface XKeysApi {

    @POST("/api/v1/sts_token")
    suspend fun getStsToken(@Body payload: StsTokenPayload): Response<CommonResponse<StsTokenDTO>>
}
