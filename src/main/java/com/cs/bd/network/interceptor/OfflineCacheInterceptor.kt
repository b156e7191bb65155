/*
 * Rewrites requests only while offline, telling the HTTP cache to accept stored responses up to
 * the configured staleness and never use the network; online requests pass through as they are. It
 * needs a client with a cache configured. Instances come from Builder, which must get the
 * application context before build.
 */
package com.cs.bd.network.interceptor

import android.content.Context
import android.net.ConnectivityManager
import java.util.concurrent.TimeUnit
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Without a network connection, lets a request be answered from the HTTP cache with a response
 * up to the offline duration old.
 */
class OfflineCacheInterceptor private constructor(
    private val context: Context,
    private val maxOfflineCacheDuration: Int,
    private val offlineCacheTimeUnit: TimeUnit,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Null network info, as when no network is active, also counts as offline.
        if (cm.activeNetworkInfo?.isConnected != true) {
            // Example: duration 7 with DAYS accepts a response up to seven days past expiry; when
            // no usable entry exists, OkHttp answers 504 without going to the network.
            request = request.newBuilder()
                .cacheControl(
                    CacheControl.Builder().onlyIfCached()
                        .maxStale(maxOfflineCacheDuration, offlineCacheTimeUnit).build()
                )
                .build()
        }
        return chain.proceed(request)
    }

    class Builder {
        /**
         * lateinit: calling build() before setApplicationContext throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var context: Context
        /**
         * Left at 0, only responses that are still fresh are served offline.
         */
        private var duration = 0
        private var timeUnit = TimeUnit.SECONDS

        fun setApplicationContext(context: Context) = apply { this.context = context }

        fun setMaxOfflineCacheDuration(duration: Int) = apply { this.duration = duration }

        fun setOfflineCacheTimeUnit(timeUnit: TimeUnit) = apply { this.timeUnit = timeUnit }

        fun build() = OfflineCacheInterceptor(context, duration, timeUnit)
    }
}
