/*
 * Answers two of the ad SDK's yes/no questions. The first is whether the network is connected. The
 * second is whether key-based bidding applies to a module, which holds when a key is stored and
 * the module is one of three types.
 */
package ad.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import ad.module.model.ModuleDataItem;
import prefs.PrefsHolder;

/**
 * The ad SDK's commerce checks: the network, and the Amazon app key that the Amazon config (534)
 * stored.
 */
public final class AdCommerceUtils {
    private static AdCommerceUtils instance;

    private AdCommerceUtils() {
    }

    /**
     * Builds an instance that holds nothing, since the useful methods are static.
     */
    public static synchronized AdCommerceUtils ensureInstance() {
        if (instance == null) {
            instance = new AdCommerceUtils();
        }
        return instance;
    }

    public static boolean isNetworkAvailable(Context context) {
        // A null context, a missing service and no active network all give false.
        ConnectivityManager manager = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The Amazon app key; one key serves every channel. */
    public static String getAmazonAppKey(Context context, String channelId) {
        // Gives an empty string when no key was stored, which makes isAmazonAdEnabled false.
        return PrefsHolder.getInstance(context).preferences.preferences.getString("ad_sdk_amazon_app", "");
    }

    /** Amazon bids come first for banner and interstitial modules once the app has a key. */
    public static boolean isAmazonAdEnabled(Context context, ModuleDataItem item) {
        // Only types 1, 5 and 2 are checked here, and the key is looked up with a null channel.
        return !TextUtils.isEmpty(getAmazonAppKey(context, null))
                && (ModuleDataItem.isType1(item) || ModuleDataItem.isType5(item) || ModuleDataItem.isType2(item));
    }
}
