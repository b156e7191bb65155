/*
 * Builds the two Retrofit services the app calls and holds the device data they send. init reads
 * package name, version, brand, network type and Android ID into one payload per service and
 * builds two cache interceptors. init must run before either service is first read, because each
 * provider reads a lateinit payload. Each service is created once, lazily. It uses the shared base
 * OkHttp builder with header, query-parameter, signature and logging interceptors, plus a Moshi
 * converter.
 */
package com.cs.bd.genderSwap.network

import android.content.Context
import com.cs.bd.common.app.AppConfig
import com.cs.bd.common.data.network.NetworkDeviceUtils
import com.cs.bd.flavors.configs.ConfigGoCloud
import com.cs.bd.framework.ext.toJson
import com.cs.bd.framework.utils.DeviceInfoUtils
import com.cs.bd.framework.utils.NetworkUtils
import com.cs.bd.framework.utils.ServerSetting
import com.cs.bd.framework.utils.TimeUtils
import com.cs.bd.genderSwap.network.api.GoCloudApi
import com.cs.bd.genderSwap.network.api.GraphicsApi
import com.cs.bd.genderSwap.network.payload.GoCloudDevice
import com.cs.bd.genderSwap.network.payload.GraphicsDeviceInfo
import com.cs.bd.network.di.CommonNetworkModule
import com.cs.bd.network.interceptor.OfflineCacheInterceptor
import com.cs.bd.network.interceptor.OnlineCacheInterceptor
import com.cs.bd.network.internalServer.interceptor.ReqHeaderInterceptor
import com.cs.bd.network.internalServer.interceptor.ReqQueryParamInterceptor
import com.cs.bd.network.internalServer.interceptor.ReqSignatureInterceptor
import app.device.DeviceInfo
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

object NetworkModule {

    /**
     * Both stay null until init assigns them.
     */
    private var onlineCacheInterceptor: OnlineCacheInterceptor? = null
    private var offlineCacheInterceptor: OfflineCacheInterceptor? = null
    /**
     * Set by init; if a provider runs before init, reading these throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var goCloudDevice: GoCloudDevice
    private lateinit var graphicsDeviceInfo: GraphicsDeviceInfo

    /**
     * Reads the device facts once for each payload, so both payloads hold the same values. Only
     * the cloud payload also carries country and lowercased language. Calling it again replaces
     * both payloads and both interceptors. Services that the lazy properties already built keep
     * the device string they captured.
     */
    fun init(context: Context) {
        val packageName = context.packageName
        val versionCode = AppConfig.versionCode
        val deviceBrand = DeviceInfoUtils.getDeviceBrand()
        val netWorkTypeName = NetworkUtils.getNetWorkTypeName(context)
        val androidId = DeviceInfoUtils.getAndroidID(context)
        // Arguments are positional, so their order must match the GraphicsDeviceInfo constructor.
        graphicsDeviceInfo = GraphicsDeviceInfo(
            packageName,
            versionCode,
            1,
            deviceBrand,
            netWorkTypeName,
            androidId,
        )
        val packageName1 = context.packageName
        val country = DeviceInfo.getCountryCode(context)
        val versionCode1 = AppConfig.versionCode
        val deviceBrand1 = DeviceInfoUtils.getDeviceBrand()
        val androidId1 = DeviceInfoUtils.getAndroidID(context)
        val netWorkTypeName1 = NetworkUtils.getNetWorkTypeName(context)
        // Language code of the configured locale, lowercased; an English locale gives "en".
        val lang = context.resources.configuration.locale.language.lowercase()
        goCloudDevice = GoCloudDevice(
            pkg_name = packageName1,
            country = country,
            version_number = versionCode1,
            phone_model = deviceBrand1,
            device_id = androidId1,
            type = 1,
            net_type = netWorkTypeName1,
            lang = lang,
        )
        // 离线缓存:
        this.offlineCacheInterceptor = OfflineCacheInterceptor.Builder()
            .setApplicationContext(context)
            .setMaxOfflineCacheDuration(24)
            .setOfflineCacheTimeUnit(TimeUnit.HOURS)
            .build()
        // 在线缓存:
        this.onlineCacheInterceptor = OnlineCacheInterceptor.Builder()
            .setMaxCacheTimeDuration(1800)
            .build()
    }

    /**
     * Built on first access under a lock, so concurrent first reads share one instance; later init
     * calls do not rebuild it.
     */
    val graphicsApi: GraphicsApi by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        providerGraphicsApiService()
    }

    internal fun providerGraphicsApiService(): GraphicsApi {
        val headerInterceptor = ReqHeaderInterceptor()
        headerInterceptor.addHead("Content-Type", "application/json")
        headerInterceptor.addHead("X-Crypto", "des")
        val signatureInterceptor = ReqSignatureInterceptor()
        signatureInterceptor.readSignatureKey("ConfigGraphics.API_SECRET")
        val queryParamInterceptor = ReqQueryParamInterceptor()
        queryParamInterceptor.addQueryParam("api_key", "ConfigGraphics.API_KEY")
        // The payload is serialized to JSON at build time and passed with a key argument to
        // getEncryptDeviceString.
        queryParamInterceptor.addQueryParam(
            "device",
            NetworkDeviceUtils.getEncryptDeviceString(
                "ConfigGraphics.SECRET_KEY",
                graphicsDeviceInfo.toJson()
            )
        )
        queryParamInterceptor.addQueryParam("timestamp", "${TimeUtils.getCurrentTime()}")
        // OkHttp runs application interceptors in the order added. The signature step therefore
        // sees the request after the headers and query parameters are applied, and logging sees
        // the final request.
        val okHttpClient = CommonNetworkModule.provideBaseHttpClientBuilder()
            .addInterceptor(headerInterceptor)
            .addInterceptor(queryParamInterceptor)
            .addInterceptor(signatureInterceptor)
            .addInterceptor(CommonNetworkModule.loggingInterceptor)
            .build()
        // The Moshi converter maps response bodies to the types the API methods declare.
        val retrofit = Retrofit.Builder()
            .client(okHttpClient)
            .addConverterFactory(CommonNetworkModule.moshiConverter)
            .baseUrl("ConfigGraphics.BASE_URL")
            .build()
        return retrofit.create(GraphicsApi::class.java)
    }

    /**
     * Follows the same lazy, locked, build-once rule as graphicsApi.
     */
    val goCloudApi: GoCloudApi by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        providerGoCloudApiService()
    }

    fun providerGoCloudApiService(): GoCloudApi {
        val headerInterceptor = ReqHeaderInterceptor()
        headerInterceptor.addHead("Content-Type", "application/json")
        val signatureInterceptor = ReqSignatureInterceptor()
        signatureInterceptor.readSignatureKey(ConfigGoCloud.API_SECRET)
        val queryParamInterceptor = ReqQueryParamInterceptor()
        queryParamInterceptor.addQueryParam("api_key", ConfigGoCloud.API_KEY)
        queryParamInterceptor.addQueryParam("timestamp", "${System.currentTimeMillis()}")
        // Unlike the graphics service, the device JSON here goes through getDeviceString with no
        // key argument.
        queryParamInterceptor.addQueryParam("device", NetworkDeviceUtils.getDeviceString(goCloudDevice.toJson()))
        // Uses the same interceptor order as the graphics client, with the same effect on what
        // signing sees.
        val okHttpClient = CommonNetworkModule.provideBaseHttpClientBuilder()
            .addInterceptor(headerInterceptor)
            .addInterceptor(queryParamInterceptor)
            .addInterceptor(signatureInterceptor)
            .addInterceptor(CommonNetworkModule.loggingInterceptor)
            .build()
        val retrofit = Retrofit.Builder()
            .client(okHttpClient)
            .addConverterFactory(CommonNetworkModule.moshiConverter)
            .baseUrl(ServerSetting.url(ConfigGoCloud.BASE_URL))
            .build()
        return retrofit.create(GoCloudApi::class.java)
    }

}
