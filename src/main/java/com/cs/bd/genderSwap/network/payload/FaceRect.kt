package com.cs.bd.genderSwap.network.payload

import com.squareup.moshi.JsonClass

/**
 * A face's box in the uploaded picture, in pixels: the optional `face_rect` of a [GenderInfo].
 */
@JsonClass(generateAdapter = true)
data class FaceRect(
    val x: Int,
    val y: Int,
    val width: Int,
    val height: Int,
)
