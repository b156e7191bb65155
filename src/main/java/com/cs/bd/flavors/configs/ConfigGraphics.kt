/*
 * Constant settings for the face-aging server.
 */
package com.cs.bd.flavors.configs

/**
 * This flavour's graphics API (face aging): host, key and secret of the signed requests, and the
 * DES key (Base64) of the device parameter. Requests reach the host through ServerSetting.
 */
object ConfigGraphics {

    const val BASE_URL: String = "https://graphics.letuya.example"

    const val API_KEY: String = "letuya_graphics"

    const val API_SECRET: String = "letuya-graphics-secret"

    /**
     * Unlike the others, SECRET_KEY is nullable and not const, so readers must handle null and
     * read it at runtime.
     */
    val SECRET_KEY: String? = "bHR5Z3JwaDg="
}
