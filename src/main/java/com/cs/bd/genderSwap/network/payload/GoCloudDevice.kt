/*
 * Plain device-details record whose Moshi adapter maps every property to a JSON key of identical
 * name.
 */
package com.cs.bd.genderSwap.network.payload

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GoCloudDevice(
     val pkg_name: String,
     val country: String,
     val version_number: Int,
     val phone_model: String,
     val device_id: String,
     val type : Int,
     val net_type: String,
     val lang: String
)
