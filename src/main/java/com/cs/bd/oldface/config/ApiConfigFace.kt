package com.cs.bd.oldface.config

import android.content.Context
import codec.ConfigProvider
import codec.DiluteStore
import com.cs.bd.flavors.configs.ConfigGraphics
import crypto.HttpMethods
import app.device.DeviceInfo
import org.json.JSONException
import org.json.JSONObject
import java.nio.charset.StandardCharsets
import java.util.Arrays
import java.util.Locale
import java.util.TimeZone

object ApiConfigFace {

    private val Host : String = ConfigGraphics.BASE_URL

    private val ApiKey: String = ConfigGraphics.API_KEY
    private val ApiSecret: String = ConfigGraphics.API_SECRET
    private val DesKey: String? = ConfigGraphics.SECRET_KEY

    //api
    const val ApiFaceAge = "/api/public/v1/graphics/face_aging"

    private const val TAG = "face-ApiConfigFace"


    val apiKey get() = ApiKey
    val apiSecret get() = ApiSecret

    val desKey get() = DesKey

    fun getDevice(context: Context?): JSONObject {
        val json = JSONObject()

        var country = Locale.getDefault().country
        country = country.uppercase();
        var lang = Locale.getDefault().language
        try {
            json.put("pkgname", if (context != null) context.packageName else "")
            json.put("cversion", DeviceInfo.getVersionCode(context))
            json.put("country", DeviceInfo.getCountryCode(context))
            json.put("zone_id", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT))
            json.put("lang", if ("TW".endsWith(country)) "zh-TW" else lang)
            json.put("did", DeviceInfo.getAndroidId(context));
            json.put("platform", 1)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return json;
    }

    fun getDeviceString(context: Context?): String{
        val origin = getDevice(context).toString().toByteArray()

        // The decoded key is truncated to 8 bytes for DES
        val desByte =
            ConfigProvider(0, false, DiluteStore.urlSafe).process(desKey?.toByteArray(StandardCharsets.UTF_8))

        val ret = HttpMethods.encrypt(
            origin,
            Arrays.copyOf(desByte, 8)
        )
        return ConfigProvider.encodeUrlSafe(ret)
    }

    fun getUrl(api: String): String {
        var newApi = api;
        if(!newApi.startsWith("/")){
            newApi = "/" + api;
        }
        return "$Host$newApi"
    }
}
