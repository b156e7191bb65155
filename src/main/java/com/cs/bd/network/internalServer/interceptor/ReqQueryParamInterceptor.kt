/*
 * Appends a fixed set of query parameters to every request that passes through.
 */
package com.cs.bd.network.internalServer.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the added query parameters to every request's URL.
 */
class ReqQueryParamInterceptor : Interceptor {

    /**
     * Keeps insertion order, so parameters are added in the order they were first set.
     */
    private val params = LinkedHashMap<String, String>()

    fun addQueryParam(name: String, value: String) {
        // Setting a name again replaces its value but keeps its first position.
        params[name] = value
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url.newBuilder()
        // addQueryParameter appends, so a name already in the request's URL ends up there twice.
        params.forEach { (name, value) -> url.addQueryParameter(name, value) }
        return chain.proceed(request.newBuilder().url(url.build()).build())
    }
}
