package com.cs.bd.common.data.network

import com.cs.bd.network.internalServer.security.DesUtil
import org.apache.commons.codec.binary.Base64

/**
 * The `device` query parameter of the app's servers: the device JSON, in URL-safe Base64.
 */
object NetworkDeviceUtils {

    fun getDeviceString(json: String): String =
        Base64.encodeBase64URLSafeString(json.toByteArray(Charsets.UTF_8))

    /** The device JSON DES-encrypted with the Base64 [key]. */
    fun getEncryptDeviceString(key: String, json: String): String =
        Base64.encodeBase64URLSafeString(DesUtil.encrypt(json, Base64.decodeBase64(key)))
}
