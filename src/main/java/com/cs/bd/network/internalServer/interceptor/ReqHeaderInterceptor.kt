/*
 * Builds an interceptor that stamps fixed headers on every request, plus the fallback response
 * that other interceptors return on non-IO failures.
 */
package com.cs.bd.network.internalServer.interceptor

import android.util.Base64

import okhttp3.Interceptor
import okhttp3.Interceptor.Chain
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * Returns an interceptor preset with a Basic Authorization header, a JSON content type and
 * X-Crypto set to des.
 */
fun generateAccountCenterReqHeader(): Interceptor {
    return ReqHeaderInterceptor().apply {
        addHead(
            "Authorization", "Basic ${Base64.encodeToString("".toByteArray(), Base64.NO_WRAP)}"
        )
        addHead("Content-Type", "application/json")
        addHead("X-Crypto", "des")
    }
}

/**
 * A 404 with an empty text body, built locally without reaching the network.
 */
fun defaultResponse(chain: Chain) =
    Response.Builder()
        .request(chain.request())
        .body("".toResponseBody("text/plain".toMediaType()))
        .protocol(Protocol.HTTP_2)
        .message("no network Interceptor")
        .code(404)
        .build()

/**
 * Sets the added headers on every request.
 */
class ReqHeaderInterceptor : Interceptor {

    // LinkedHashMap keeps insertion order, and adding a name again replaces its value in place.
    private val headers = LinkedHashMap<String, String>()

    fun addHead(name: String, value: String) {
        headers[name] = value
    }

    override fun intercept(chain: Chain): Response {
        val builder = chain.request().newBuilder()
        // header() replaces any value the request already has under the same name.
        headers.forEach { (name, value) -> builder.header(name, value) }
        return chain.proceed(builder.build())
    }
}
