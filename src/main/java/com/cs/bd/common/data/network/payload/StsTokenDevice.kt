/*
 * Holds device and package identifiers, serialized with Moshi's generated adapter under snake_case
 * keys.
 */
package com.cs.bd.common.data.network.payload

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StsTokenDevice(
    val package_name: String,
    val package_version: String,
    val product_name: String,
    val device_id: String
)
