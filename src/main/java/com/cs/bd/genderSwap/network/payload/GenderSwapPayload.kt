package com.cs.bd.genderSwap.network.payload

import json.JsonModel

/**
 * url and gender_info are required; save_result is false when left out.
 */
@JsonModel(generateAdapter = true)
data class GenderSwapPayload(
    val url: String,
    val gender_info: List<GenderInfo>,
    val save_result: Boolean = false,
)
