/*
 * Builds the default directory, adsdk under external storage with a trailing separator, once when
 * the class loads. dirPath stays null until some code sets it.
 */
package ad.sdk.util;

import android.os.Environment;

import java.io.File;

/**
 * Where the ad SDK writes its files.
 */
public final class SdkPaths {
    public static final String defaultDirPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "adsdk" + File.separator;
    public static String dirPath;

    private SdkPaths() {
    }
}
