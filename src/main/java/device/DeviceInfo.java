/*
 * Device facts: country and Android id come from app.device.DeviceInfo, while language and
 * resolution are read here.
 */
package device;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * The device facts that the ad shield reports.
 */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static String getCountry(Context context) {
        return app.device.DeviceInfo.getCountryCode(context);
    }

    public static String getLanguage() {
        // Returns only the language code of the default locale, such as "en", with no country,
        // unlike Machine.getLanguage.
        return Locale.getDefault().getLanguage();
    }

    public static String getAndroidId(Context context) {
        return app.device.DeviceInfo.getAndroidId(context);
    }

    /** Width by height in pixels, e.g. "1080*1920". */
    public static String getResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width and height follow the current orientation, so a landscape screen gives its wide
        // side first.
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }
}
