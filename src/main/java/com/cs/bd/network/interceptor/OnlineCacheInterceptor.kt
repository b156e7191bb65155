/*
 * Overrides the server's caching headers on each response before the cache stores it.
 */
package com.cs.bd.network.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * A network interceptor: marks every response cacheable for the given number of seconds.
 */
class OnlineCacheInterceptor private constructor(private val maxCacheTimeSeconds: Int) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request()).newBuilder()
            .removeHeader("Pragma")
            .header("Cache-Control", "public, max-age=$maxCacheTimeSeconds")
            .build()
    }

    class Builder {
        /**
         * Left at 0, responses are written with max-age=0 and are stale as soon as they are
         * stored.
         */
        private var duration = 0

        fun setMaxCacheTimeDuration(seconds: Int) = apply { duration = seconds }

        fun build() = OnlineCacheInterceptor(duration)
    }
}
