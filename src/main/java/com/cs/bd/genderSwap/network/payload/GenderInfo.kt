package com.cs.bd.genderSwap.network.payload

import json.JsonModel

/**
 * gender is required; face_rect may be left out and then defaults to null.
 */
@JsonModel(generateAdapter = true)
data class GenderInfo(
    val gender: Int,
    val face_rect: FaceRect? = null,
)
