/*
 * Collects device facts: build properties from Build, screen size from display metrics, locale and
 * time zone defaults, the Android ID, and SIM status from TelephonyManager. Most getters read a
 * static value on each call; only the Android ID is cached, in sAndroidId, after the first lookup.
 * Methods that take a Context need it to reach the content resolver, resources or telephony
 * service.
 */
package com.cs.bd.framework.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import java.util.Locale
import java.util.TimeZone

object DeviceInfoUtils {

    /**
     * Null means not yet looked up; once set, it holds either the ID or an empty string.
     */
    var sAndroidId: String? = null

    /**
     * 获取Android_ID
     * @param context Context
     * @return String
     */
    @SuppressLint("HardwareIds")
    fun getAndroidID(context: Context): String {
        if (sAndroidId == null) {
            val id = Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
            )
            // A missing ID is stored as an empty string, so later calls return it without querying
            // Settings again.
            sAndroidId = id ?: ""
        }
        return sAndroidId!!
    }


    /**
     * 获取设备的android版本
     * @return String
     */
    fun getDeviceAndroidVersion(): String {
        return Build.VERSION.RELEASE
    }


    /**
     * 获取设备的Build的ID
     * @return String
     */
    fun getDeviceId(): String {
        return Build.ID
    }


    /**
     * 获取设备的厂商
     *
     *
     * @return String
     */
    fun getDeviceBrand(): String {
        return Build.BRAND
    }


    /**
     * 获取设备的型号
     * @return String
     */
    fun getDeviceModel(): String {
        return Build.MODEL
    }

    /**
     * 获取设备SDK版本号
     * @return int
     */
    fun getDeviceSDK(): Int {
        return Build.VERSION.SDK_INT
    }

    /**
     * 获取制造商
     * @return String
     */
    fun getDeviceManufacturer(): String? {
        return Build.MANUFACTURER
    }

    /**
     * 获取设备版本序列号
     * @return String
     */
    fun getDeviceDisplay(): String? {
        return Build.DISPLAY
    }

    /**
     * 获取Host
     * @return String
     */
    fun getDeviceHost(): String? {
        return Build.HOST
    }

    /**
     * 获取Product名称
     * @return String
     */
    fun getDeviceProduct(): String? {
        return Build.PRODUCT
    }

    /**
     * 硬件名
     * @return String
     */
    fun getDeviceHardware(): String? {
        return Build.HARDWARE
    }

    /**
     * 获取设备屏幕分辨率宽度
     * @return Int
     */
    fun getDeviceWidth(context: Context): Int {
        val dm = context.resources.displayMetrics
        // Measured in pixels from the context's resources.
        return dm.widthPixels
    }

    /**
     * 获取设备屏幕分辨率高度
     * @return Int
     */
    fun getDeviceHeight(context: Context): Int {
        val dm = context.resources.displayMetrics
        return dm.heightPixels
    }

    /**
     * 获取当前系统语言
     * @return String
     */
    fun getDeviceDefaultLanguage(): String {
        // The concatenation keeps the return type a non-null String; the value is a language code
        // such as "en".
        return "" + Locale.getDefault().language
    }

    /**
     * 获取当前时区
     * @return String
     */
    fun getTimeZone(): String {
        val tz = TimeZone.getDefault()
        // false asks for the standard-time name, so the result does not change with daylight
        // saving; SHORT gives a form such as "GMT+08:00".
        return tz.getDisplayName(false, TimeZone.SHORT)
    }

    /**
     * 获取编译系统的用户名
     * @return String
     */
    fun getDeviceUser(): String? {
        return Build.USER
    }

    /**
     * 获取硬件名称
     * @return String
     */
    fun getDeviceBoard(): String? {
        return Build.BOARD
    }

    /**
     * 获取原生设备
     */
    fun getDeviceDevice(): String? {
        return Build.DEVICE
    }

    fun getSimCountryISO(context: Context): String {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val countryCode = tm.simCountryIso
        // A blank ISO code, as when no SIM is present, yields the fixed placeholder string.
        return if (countryCode.isNotBlank()) {
            countryCode
        } else {
            "Unkown"
        }
    }

    //是否有SIM卡
    fun simCardEnable(context: Context): Boolean {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Only SIM_STATE_READY counts; a locked, absent or unknown SIM gives false.
        return tm.simState == TelephonyManager.SIM_STATE_READY
    }

}
