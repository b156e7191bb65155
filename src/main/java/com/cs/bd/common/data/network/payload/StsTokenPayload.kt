/*
 * Carries bucket name, cloud provider and user id, serialized by a Moshi-generated adapter.
 */
package com.cs.bd.common.data.network.payload

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StsTokenPayload(
    val bucket_name: String,
    val cloud_provider: String,
    val user_id: String
)
