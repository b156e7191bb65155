/*
 * Stores and reads key-value pairs through MMKV's default instance. init has to call
 * MMKV.initialize before anything touches instance, because the lazy property fetches defaultMMKV
 * on first access and keeps that object. Writes go through overloaded put methods that return
 * false for null or unsupported values. Reads decode values and fall back to the caller's
 * defaults.
 */
package com.cs.bd.framework.utils

import android.app.Application
import android.os.Parcelable
import com.tencent.mmkv.MMKV

object StoreUtils {
	/**
	 * Created on first access and reused for the life of the process, so the first access must
	 * come after init.
	 */
	val instance by lazy { MMKV.defaultMMKV() }
	
	fun init(application: Application) {
		MMKV.initialize(application)
	}
	
	/**
	 * Chooses the encode overload from the runtime type. A null value or any other type, such as
	 * Short, Char or a List, is not stored and returns false. A Set typed as Any also ends up
	 * here, not in the Set overload.
	 */
	fun put(key: String, value: Any?): Boolean {
		return when (value) {
			is String -> {
				instance.encode(key, value)
			}
			is Float -> {
				instance.encode(key, value)
			}
			is Boolean -> {
				instance.encode(key, value)
			}
			is Int -> {
				instance.encode(key, value)
			}
			is Long -> {
				instance.encode(key, value)
			}
			is Double -> {
				instance.encode(key, value)
			}
			is ByteArray -> {
				instance.encode(key, value)
			}
			else -> {
				false
			}
		}
	}
	
	/**
	 * A null set returns false and leaves any existing value under the key unchanged.
	 */
	fun put(key: String, sets: Set<String>?): Boolean {
		sets ?: return false
		return instance.encode(key, sets)
	}
	
	fun <T : Parcelable> put(key: String, t: T?): Boolean {
		t ?: return false
		return instance.encode(key, t)
	}
	
	fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
		return instance.decodeBool(key, defaultValue)
	}
	
	fun getByteArray(key: String): ByteArray? {
		return instance.decodeBytes(key)
	}
	
	fun getDouble(key: String, defaultValue: Double = 0.0): Double {
		return instance.decodeDouble(key, defaultValue)
	}
	
	fun getFloat(key: String, defaultValue: Float = 0f): Float {
		return instance.decodeFloat(key, defaultValue)
	}
	
	fun getInt(key: String, defaultValue: Int = 0): Int {
		return instance.decodeInt(key, defaultValue)
	}
	
	fun getLong(key: String, defaultValue: Long = 0L): Long {
		return instance.decodeLong(key, defaultValue)
	}
	
	/**
	 * A null result from decodeString is replaced by defaultValue.
	 */
	fun getString(key: String, defaultValue: String = ""): String {
		return instance.decodeString(key) ?: defaultValue
	}
	
	fun getStringSet(key: String): Set<String>? {
		return instance.decodeStringSet(key, setOf())
	}
	
	/**
	 * Declared inline and reified so the element class comes from the call site, which is why
	 * instance has to stay public.
	 */
	inline fun <reified T : Parcelable> getParcelable(key: String): T? {
		return instance.decodeParcelable(key, T::class.java)
	}
	
	fun removeKey(key: String) {
		instance.removeValueForKey(key)
	}
	
	fun clearAll() {
		instance.clearAll()
	}
}
