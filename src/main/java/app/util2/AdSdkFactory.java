/*
 * Trims before parsing, so " 1.5 " gives 1.5, while null, an empty string or "abc" fall back to
 * defaultValue. Float.parseFloat also accepts forms such as "1e3" or "NaN".
 */
package app.util2;

import android.text.TextUtils;

/** Reads numbers from the ad configuration's text values. */
public final class AdSdkFactory {

    private AdSdkFactory() {
    }

    /** Returns value as a float, or defaultValue when it is empty or not a number. */
    public static float parseFloat(float defaultValue, String value) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
