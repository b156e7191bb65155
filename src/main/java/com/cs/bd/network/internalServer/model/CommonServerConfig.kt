/*
 * Immutable holder of three string settings: API key, API secret and DES key.
 */
package com.cs.bd.network.internalServer.model

data class CommonServerConfig(
    val apiKey: String,
    val apiSecret: String,
    val desKey: String
)
