/*
 * Works out which phone maker a device belongs to by lowercasing Build.BRAND and
 * Build.MANUFACTURER and checking whether either one contains any alias from the per-maker arrays.
 * The groups are tried in the fixed order of the if-chain in romInfo, and the first group that
 * matches wins. That group's first alias is cached in mRomName; if no group matches, the
 * lowercased manufacturer is cached instead. Each public isXxx flag compares the cached name with
 * its group's first alias, so the first flag read does the detection and later reads reuse the
 * result.
 */
package com.cs.bd.framework.utils

import android.os.Build
import android.text.TextUtils
import java.util.Locale

/**
 * 用于判断手机系统Rom
 */
object RomUtils {
	
	/**
	 * Cached result of romInfo. It is null until the first read, and it is never cleared
	 * afterwards, so later reads do not repeat the brand and manufacturer checks.
	 */
	private var mRomName: String? = null
	
	//这些是手机品牌指紋厂商(一些二线品牌与大厂联合开发，使用首要品牌)
	private val ROM_HUAWEI = arrayOf("huawei", "honor")//华为 荣耀
	private val ROM_XIAOMI = arrayOf("xiaomi", "redmi")//小米 红米
	private val ROM_VIVO = arrayOf("vivo", "iqoo")//VIVO iQOO
	private val ROM_OPPO = arrayOf("oppo", "oneplus", "realme")//OPPO 一加 realme真我
	private val ROM_LEECO = arrayOf("leeco", "letv")//乐视
	/**
	 * Matching uses substring containment, so a brand or manufacturer with "360" anywhere in it
	 * falls into this group, unless a group checked earlier in romInfo matches first.
	 */
	private val ROM_360 = arrayOf("360", "qiku")//360 奇酷
	private val ROM_ZTE = arrayOf("zte", "nubia")//中兴 nubia
	private val ROM_COOLPAD = arrayOf("coolpad", "yulong")//酷派
	/**
	 * "lg" is matched as a substring, so any lowercased brand or manufacturer containing those two
	 * letters counts as LG, unless one of the eight groups checked before it matched first.
	 */
	private val ROM_LG = arrayOf("lg", "lge")//LG
	private val ROM_GOOGLE = arrayOf("google")//谷歌
	private val ROM_SAMSUNG = arrayOf("samsung")//三星
	private val ROM_MEIZU = arrayOf("meizu")//魅族
	private val ROM_LENOVO = arrayOf("lenovo")//联想
	private val ROM_SMARTISAN = arrayOf("smartisan", "deltainno")//锤子
	private val ROM_HTC = arrayOf("htc")//HTC
	private val ROM_SONY = arrayOf("sony")//索尼
	private val ROM_GIONEE = arrayOf("gionee", "amigo")//金立
	private val ROM_MOTOROLA = arrayOf("motorola")//摩托罗拉
	
	/**
	 * Gives Build.BRAND in lowercase. It gives "UNKNOWN" if the value is empty or reading it
	 * throws. Since "UNKNOWN" is uppercase and every alias is lowercase, the case-sensitive
	 * contains check never matches it.
	 */
	private val brand: String
		get() {
			try {
				val brand = Build.BRAND
				if (!TextUtils.isEmpty(brand)) {
					return brand.lowercase(Locale.getDefault())
				}
			} catch (ignored: Throwable) {
			}
			
			return "UNKNOWN"
		}
	
	/**
	 * Follows the same rule as brand: lowercased Build.MANUFACTURER, or "UNKNOWN" if it is empty
	 * or reading it fails.
	 */
	private val manufacturer: String
		get() {
			try {
				val manufacturer = Build.MANUFACTURER
				if (!TextUtils.isEmpty(manufacturer)) {
					return manufacturer.lowercase(Locale.getDefault())
				}
			} catch (ignored: Throwable) {
			}
			
			return "UNKNOWN"
		}
	
	private val romInfo: String
		get() {
			// Example: brand "redmi" with manufacturer "xiaomi" fails the Huawei and Vivo checks,
			// then matches the Xiaomi group, so mRomName becomes "xiaomi". Because Vivo is tested
			// before Xiaomi, a string containing both "vivo" and "xiaomi" resolves to "vivo".
			if (mRomName == null) {
				val brand: String = this.brand
				val manufacturer: String = this.manufacturer
				
				if (isRightRom(brand, manufacturer, *ROM_HUAWEI)) {
					mRomName = ROM_HUAWEI[0]
				} else if (isRightRom(brand, manufacturer, *ROM_VIVO)) {
					mRomName = ROM_VIVO[0]
				} else if (isRightRom(brand, manufacturer, *ROM_XIAOMI)) {
					mRomName = ROM_XIAOMI[0]
				} else if (isRightRom(brand, manufacturer, *ROM_OPPO)) {
					mRomName = ROM_OPPO[0]
				} else if (isRightRom(brand, manufacturer, *ROM_LEECO)) {
					mRomName = ROM_LEECO[0]
				} else if (isRightRom(brand, manufacturer, *ROM_360)) {
					mRomName = ROM_360[0]
				} else if (isRightRom(brand, manufacturer, *ROM_ZTE)) {
					mRomName = ROM_ZTE[0]
				} else if (isRightRom(brand, manufacturer, *ROM_COOLPAD)) {
					mRomName = ROM_COOLPAD[0]
				} else if (isRightRom(brand, manufacturer, *ROM_LG)) {
					mRomName = ROM_LG[0]
				} else if (isRightRom(brand, manufacturer, *ROM_GOOGLE)) {
					mRomName = ROM_GOOGLE[0]
				} else if (isRightRom(brand, manufacturer, *ROM_SAMSUNG)) {
					mRomName = ROM_SAMSUNG[0]
				} else if (isRightRom(brand, manufacturer, *ROM_MEIZU)) {
					mRomName = ROM_MEIZU[0]
				} else if (isRightRom(brand, manufacturer, *ROM_LENOVO)) {
					mRomName = ROM_LENOVO[0]
				} else if (isRightRom(brand, manufacturer, *ROM_SMARTISAN)) {
					mRomName = ROM_SMARTISAN[0]
				} else if (isRightRom(brand, manufacturer, *ROM_HTC)) {
					mRomName = ROM_HTC[0]
				} else if (isRightRom(brand, manufacturer, *ROM_SONY)) {
					mRomName = ROM_SONY[0]
				} else if (isRightRom(brand, manufacturer, *ROM_GIONEE)) {
					mRomName = ROM_GIONEE[0]
				} else if (isRightRom(brand, manufacturer, *ROM_MOTOROLA)) {
					mRomName = ROM_MOTOROLA[0]
				} else {
					// 未匹配到已知品牌时使用厂商名
					mRomName = manufacturer
				}
			}
			
			// Every branch above assigns mRomName, so it is non-null here.
			return mRomName!!
		}
	
	/**
	 * Returns true as soon as any alias is a substring of either input, and false when romNames is
	 * empty. The check is case-sensitive, so it depends on brand and manufacturer already being
	 * lowercased.
	 */
	private fun isRightRom(brand: String, manufacturer: String, vararg romNames: String): Boolean {
		for (romName in romNames) {
			if (brand.contains(romName) || manufacturer.contains(romName)) {
				return true
			}
		}
		
		return false
	}
	
	/**
	 * All flags follow this pattern. A manufacturer that equals a group's first alias would
	 * already have matched that group, so at most one flag is ever true. An unmatched device makes
	 * every flag false.
	 */
	val is360: Boolean
		get() {
			return ROM_360[0] == romInfo
		}
	
	val isCoolpad: Boolean
		get() {
			return ROM_COOLPAD[0] == romInfo
		}
	
	val isGionee: Boolean
		get() {
			return ROM_GIONEE[0] == romInfo
		}
	
	val isGoogle: Boolean
		get() {
			return ROM_GOOGLE[0] == romInfo
		}
	
	val isHtc: Boolean
		get() {
			return ROM_HTC[0] == romInfo
		}
	
	val isHuawei: Boolean
		get() {
			return ROM_HUAWEI[0] == romInfo
		}
	
	val isLeeco: Boolean
		get() {
			return ROM_LEECO[0] == romInfo
		}
	
	val isLenovo: Boolean
		get() {
			return ROM_LENOVO[0] == romInfo
		}
	
	val isLg: Boolean
		get() {
			return ROM_LG[0] == romInfo
		}
	
	val isMeizu: Boolean
		get() {
			return ROM_MEIZU[0] == romInfo
		}
	
	val isMotorola: Boolean
		get() {
			return ROM_MOTOROLA[0] == romInfo
		}
	
	val isOppo: Boolean
		get() {
			return ROM_OPPO[0] == romInfo
		}
	
	val isSamsung: Boolean
		get() {
			return ROM_SAMSUNG[0] == romInfo
		}
	
	val isSmartisan: Boolean
		get() {
			return ROM_SMARTISAN[0] == romInfo
		}
	
	val isSony: Boolean
		get() {
			return ROM_SONY[0] == romInfo
		}
	
	val isVivo: Boolean
		get() {
			return ROM_VIVO[0] == romInfo
		}
	
	val isXiaomi: Boolean
		get() {
			return ROM_XIAOMI[0] == romInfo
		}
	
	val isZte: Boolean
		get() {
			return ROM_ZTE[0] == romInfo
		}
}
