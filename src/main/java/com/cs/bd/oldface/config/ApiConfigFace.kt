/*
 * Holds the face-aging endpoint path and the credentials read from ConfigGraphics, and builds
 * request parts. getDevice gathers package name, version code, country, short time-zone name,
 * language and Android ID into JSON. getDeviceString DES-encrypts that JSON with a key derived
 * from desKey and returns it as URL-safe Base64. getUrl joins Host with an API path and passes the
 * result through ServerSetting.url.
 */
package com.cs.bd.oldface.config

import android.content.Context
import com.cs.bd.flavors.configs.ConfigGraphics
import app.device.DeviceInfo
import com.cs.bd.framework.utils.ServerSetting
import org.apache.commons.codec.binary.Base64
import org.json.JSONException
import org.json.JSONObject
import java.nio.charset.StandardCharsets
import java.util.Arrays
import java.util.Locale
import java.util.TimeZone
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec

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

        // The country is uppercased only to test it below. The JSON "country" value comes from
        // DeviceInfo instead.
        var country = Locale.getDefault().country
        country = country.uppercase();
        var lang = Locale.getDefault().language
        try {
            json.put("pkgname", if (context != null) context.packageName else "")
            json.put("cversion", DeviceInfo.getVersionCode(context))
            json.put("country", DeviceInfo.getCountryCode(context))
            json.put("zone_id", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT))
            // A locale such as zh_TW gives "zh-TW", while en_US gives just "en".
            json.put("lang", if (country.endsWith("TW")) "zh-TW" else lang)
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
        val desByte = Base64(0, null, true).decode(desKey?.toByteArray(StandardCharsets.UTF_8))

        // ECB with PKCS5 padding rounds the output up to the next multiple of 8 bytes: 20 bytes of
        // JSON become 24, and 24 become 32.
        val cipher = Cipher.getInstance("DES/ECB/PKCS5Padding")
        cipher.init(
            Cipher.ENCRYPT_MODE,
            SecretKeyFactory.getInstance("DES").generateSecret(DESKeySpec(Arrays.copyOf(desByte, 8)))
        )
        val ret = cipher.doFinal(origin)
        // The output has no padding characters and no line breaks, so it can go into a URL or
        // header as is.
        return Base64.encodeBase64URLSafeString(ret)
    }

    fun getUrl(api: String): String {
        var newApi = api;
        // "api/x" and "/api/x" both become Host + "/api/x".
        if(!newApi.startsWith("/")){
            newApi = "/" + api;
        }
        return ServerSetting.url("$Host$newApi")
    }
}
