/*
 * Three compile-time constants, inlined where they are used, so a change needs those callers
 * rebuilt.
 */
package com.cs.bd.flavors.configs

/**
 * This flavour's GoCloud server (the gender swap): its base URL and the API key and secret that
 * sign its requests.
 */
object ConfigGoCloud {
    const val BASE_URL = "https://gocloud.letuya.example"
    const val API_KEY = "letuya_gocloud"
    const val API_SECRET = "letuya-gocloud-secret"
}
