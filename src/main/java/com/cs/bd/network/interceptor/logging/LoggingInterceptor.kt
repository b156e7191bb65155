/*
 * The interceptor keeps a reference to its Builder and reads the level, priority and tags on every
 * request, so later builder calls still change what it logs.
 */
package com.cs.bd.network.interceptor.logging

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

/**
 * Logs requests under the request tag and responses under the response tag, at the log priority
 * given to [Builder.log], as much as [Level] says.
 */
class LoggingInterceptor private constructor(private val builder: Builder) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // NONE skips logging and reading the body, and passes the request on unchanged.
        if (builder.level == Level.NONE) return chain.proceed(request)
        // Copies the request body into a buffer and reads it as UTF-8; a request with no body
        // gives an empty string.
        val body = Buffer().also { request.body?.writeTo(it) }.readUtf8()
        // The headers' text ends with a newline, so the body starts on its own line.
        Log.println(builder.priority, builder.requestTag, "${request.method} ${request.url}\n${request.headers}$body")
        val response = chain.proceed(request)
        // Logged only after proceed returns, with the response line and headers; the response body
        // is never read.
        Log.println(builder.priority, builder.responseTag, "${response.code} ${request.url}\n${response.headers}")
        return response
    }

    class Builder {
        /**
         * Defaults: BASIC at INFO, under the tags Request and Response.
         */
        internal var level = Level.BASIC
        internal var priority = Log.INFO
        internal var requestTag = "Request"
        internal var responseTag = "Response"

        fun setLevel(level: Level) = apply { this.level = level }

        fun log(priority: Int) = apply { this.priority = priority }

        fun request(tag: String) = apply { requestTag = tag }

        fun response(tag: String) = apply { responseTag = tag }

        fun build() = LoggingInterceptor(this)
    }
}
