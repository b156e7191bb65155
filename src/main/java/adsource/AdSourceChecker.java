/*
 * The loader is chosen once, in the constructor, so checkResult stays fixed for the item it was
 * built from. requestAd wraps the context info, the module's ad id and the module itself in an
 * AdSrcConfig, with null as the last argument. It passes that config and the callback to the
 * chosen loader.
 */
package adsource;

import ad.module.model.ModuleDataItem;
import adrequest.AdContextInfo;
import com.cs.bd.ad.sdk.adsrc.AdLoadCallback;
import com.cs.bd.ad.sdk.adsrc.AdSrcConfig;
import com.cs.bd.ad.sdk.adsrc.AdSrcLoader;
import com.cs.bd.ad.sdk.adsrc.applovin.AppLovinBannerLoader;
import com.cs.bd.ad.sdk.adsrc.applovin.AppLovinInterstitialLoader;
import com.cs.bd.ad.sdk.adsrc.applovin.AppLovinNativeLoader;
import com.cs.bd.ad.sdk.adsrc.applovin.AppLovinRewardLoader;

/**
 * Finds the network loader for a module that is loaded through the per-network loaders: AppLovin
 * (source 20) by its ad type (1 banner, 2 and 7 interstitial, 3 native, 4 rewarded). checkResult is
 * null for any other module.
 */
public final class AdSourceChecker {
    public static final int SOURCE_APPLOVIN = 20;

    public final AdSrcLoader checkResult;

    public AdSourceChecker(ModuleDataItem item) {
        checkResult = item.adSource == SOURCE_APPLOVIN ? appLovinLoader(item.adType) : null;
    }

    private static AdSrcLoader appLovinLoader(int adType) {
        switch (adType) {
            case 1:
                return new AppLovinBannerLoader();
            case 2:
            // Types 2 and 7 share the interstitial loader, so a module of source 20 and type 7
            // gets an AppLovinInterstitialLoader.
            case 7:
                return new AppLovinInterstitialLoader();
            case 3:
                return new AppLovinNativeLoader();
            case 4:
                return new AppLovinRewardLoader();
            default:
                return null;
        }
    }

    /**
     * Precondition: checkResult is non-null, that is, the item was an AppLovin module of a handled
     * type.
     */
    public void requestAd(AdContextInfo contextInfo, ModuleDataItem item, AdLoadCallback listener) {
        checkResult.load(new AdSrcConfig(contextInfo, item.adId, item, null), listener);
    }
}
