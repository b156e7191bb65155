/*
 * Holds shared OkHttp, cache interceptor and Moshi pieces for network clients as a process-wide
 * singleton. init stores the Application, and the lazily created cache and offline cache
 * interceptor read it on first use, so init must run before either is touched. Each lazy value is
 * built once and then shared. provideBaseHttpClientBuilder hands out a fresh builder with
 * 30-second timeouts and the shared cache, with no interceptors attached.
 */
package com.cs.bd.network.di

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import com.cs.bd.framework.utils.LogUtils
import com.cs.bd.framework.utils.moshi.MoshiBigDecimalAdapter
import com.cs.bd.network.interceptor.OfflineCacheInterceptor
import com.cs.bd.network.interceptor.OnlineCacheInterceptor
import com.cs.bd.network.interceptor.logging.Level
import com.cs.bd.network.interceptor.logging.LoggingInterceptor
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import kotlinx.coroutines.runBlocking
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.Date
import java.util.concurrent.TimeUnit

@SuppressLint("StaticFieldLeak")
object CommonNetworkModule {


    private const val TAG = "NetworkTag"

    /**
     * Set only by init; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var application: Application
    /** 调用超时时间 */
    const val CALL_TIME_OUT = 30L

    /** 读取超时时间 */
    const val READ_TIME_OUT = 30L


    /**
     * Lazy, so cacheDir is read on first use, after init has set application.
     */
    private val httpCache: Cache by lazy {
        Cache(application.cacheDir, 10 * 1024 * 1024)
    }

    private fun provideHttpCache(): Cache {
        // 10 * 1024 * 1024 = 10 MiB in the app cache directory. One Cache object is shared by
        // every call.
        return httpCache
    }

    const val Interceptor_request = "Interceptor_request"
    const val Interceptor_response = "Interceptor_response"

    val loggingInterceptor : LoggingInterceptor by lazy (LazyThreadSafetyMode.SYNCHRONIZED) {
        provideLogInterceptor()
    }

    /**
     * 日志拦截器
     */
    private fun provideLogInterceptor(): LoggingInterceptor {
        val level = Level.NONE
        return LoggingInterceptor.Builder()
            .setLevel(level)
            .log(5)
            .request(Interceptor_request)
            .response(Interceptor_response)
            .build()
    }



    /**
     * Paired with TimeUnit.HOURS in the builder below, this sets a 24-hour maximum offline cache
     * duration.
     */
    const val MAX_OFFLINE_CACHE_DURATION = 24

    val offlineCacheInterceptor: OfflineCacheInterceptor by lazy (LazyThreadSafetyMode.SYNCHRONIZED) {
        provideOfflineCacheInterceptor()
    }


    /**
     * Offline cache interceptor.
     * 离线
     */
    private fun provideOfflineCacheInterceptor(): OfflineCacheInterceptor {
        return OfflineCacheInterceptor.Builder()
            .setApplicationContext(application)
            .setMaxOfflineCacheDuration(MAX_OFFLINE_CACHE_DURATION)
            .setOfflineCacheTimeUnit(TimeUnit.HOURS)
            .build()
    }


    val onlineCacheInterceptor: OnlineCacheInterceptor by lazy (LazyThreadSafetyMode.SYNCHRONIZED) {
        provideOnlineCacheInterceptor()
    }

    /**
     * Online cache interceptor.
     * 在线
     */
    private fun provideOnlineCacheInterceptor(): OnlineCacheInterceptor {
        // The duration passed is 30 * 60 = 1800, and no time unit is given here.
        return OnlineCacheInterceptor.Builder()
            .setMaxCacheTimeDuration(30 * 60)
            .build()
    }

    fun init(context: Context) {
        runBlocking {
            // Throws ClassCastException unless an Application context is passed. runBlocking only
            // runs this non-suspending body inline on the calling thread.
            application = context as Application
            LogUtils.d(TAG, "network模块初始化")
        }
    }

    /**
     * 通用okhttpclient
     */
    fun provideBaseHttpClientBuilder(): OkHttpClient.Builder {
        // Returns a new builder on each call, so callers can add their own settings, while every
        // client built from it shares the one Cache.
        return OkHttpClient.Builder()
            .callTimeout(CALL_TIME_OUT, TimeUnit.SECONDS)
            .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
            .cache(provideHttpCache())
    }

    /**
     * One factory is shared by all users of this property, whereas calling provideMoshiConverter
     * directly builds a separate one.
     */
    val moshiConverter: MoshiConverterFactory by lazy (LazyThreadSafetyMode.SYNCHRONIZED) {
        provideMoshiConverter()
    }

    /**
     * Moshi 转换器，注册了 Date 与 BigDecimal 适配器
     */
    fun provideMoshiConverter(): MoshiConverterFactory {
        // Dates are read and written as RFC 3339 strings.
        return MoshiConverterFactory.create(
            Moshi.Builder()
                .add(Date::class.java, Rfc3339DateJsonAdapter())
                .add(MoshiBigDecimalAdapter)
                .build()
        )
    }

}
