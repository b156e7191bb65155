/*
 * Carries one required image string; Moshi generates its JSON adapter from the annotation.
 */
package com.cs.bd.genderSwap.network.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GenderSwapResultDTO(
    val image: String,
)
