/*
 * Base for the Amazon ad loaders. The constructor stores the module item and registers the Amazon
 * SDK with an app key looked up by channel id. It then sets SDK logging from the debug state and
 * test mode from DebugFlags. Subclasses read the stored item and the size parameter to build their
 * requests.
 */
package app.ads;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.amazon.device.ads.AdRegistration;

import ad.chain.AdListenerHolder;
import ad.debug.DebugFlags;
import ad.sdk.util.AdCommerceUtils;
import ad.module.model.ModuleDataItem;
import com.cs.bd.commerce.util.CommonUtils;

public class AdLoader {

    public final ModuleDataItem listener;
    public final String adSizeParam;

    public AdLoader(Context context, ModuleDataItem listener) {
        this.listener = listener;
        //初始化亚马逊SDK
        final String _amazonAppId = AdCommerceUtils.getAmazonAppKey(context, AdListenerHolder.getInstance(context).getChannelId());
        AdRegistration.getInstance(_amazonAppId, context);
        //需要记录Log方便debug
        AdRegistration.enableLogging(CommonUtils.isDebug());
        AdRegistration.enableTesting(DebugFlags.testModeEnabled);
        //增加Geolocation支持，但是要android permission ACCESS_FINE_LOCATION和ACCESS_COARSE_LOCATION支持
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            AdRegistration.useGeoLocation(true);
        }
        // Always the empty string, so every request built by a subclass passes "" as its size
        // parameter.
        adSizeParam = "";
    }
}
