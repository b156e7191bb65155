/*
 * Immutable record of six device and app fields, which Moshi converts to and from JSON through a
 * generated adapter.
 */
package com.cs.bd.genderSwap.network.payload

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphicsDeviceInfo(
    val pkgname: String,
    val version_number: Int,
    val type: Int,
    val phone_model: String,
    val net_type: String,
    val device_id: String,
)
