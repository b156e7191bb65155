/*
 * Static helpers that read the app's version code, a country code and the Android ID from a
 * Context. The version code and Android ID are cached in public static fields after the first
 * successful lookup.
 */
package app.device;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 *设备信息类
 */
public final class DeviceInfo {
	
	
	public static int versionCode = -1;
	public static String androidId;
	public static String deviceName;
	
	/**
	 * 获取设备软件的版本号
	 * @param context
	 *  上下文
	 * @return 版本号
	 */
	public static int getVersionCode(Context context){
		// -1 means not yet read, and a failed lookup stores -1 again, so the next call retries.
		if(DeviceInfo.versionCode == -1){
			String packageName = context.getPackageName();
			int code = -1;
			if(packageName != null){
				try {
					code = context.getPackageManager().getPackageInfo(packageName, 1024).versionCode;
				} catch (Exception e) {
				}
			}
			DeviceInfo.versionCode = code;
		}
		return DeviceInfo.versionCode;
	}
	
	public static String getCountryCode(Context context){
		String countryCode = null;
		TelephonyManager telephoneManager;
		try {
			telephoneManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			if(telephoneManager!=null){
				// Any exception here, including one from upper-casing, is swallowed so that the
				// locale fallback below runs.
				countryCode =  telephoneManager.getSimCountryIso().toUpperCase(); 
			}
		} catch (Throwable e) {
		}
		if(TextUtils.isEmpty(countryCode)){
			// SIM卡国家码不可用时使用系统区域的国家码
			countryCode = Locale.getDefault().getCountry().toUpperCase();
		}
		
		// ZZ is returned only when both the SIM and the locale give an empty code.
		return TextUtils.isEmpty(countryCode)?"ZZ":countryCode;
	}

	
	/**
	 * 获取android id.
	 *
	 * @param context 上下文
	 * @return android id.
	 */
	public static String getAndroidId(Context context){
		// A null context with nothing cached returns null. A null result from Settings is retried
		// on the next call.
		if(androidId==null && context != null){
			androidId = Settings.Secure.getString(context.getContentResolver(),
					   android.provider.Settings.Secure.ANDROID_ID); 
		}
		return androidId;
	}	
	
	

}
