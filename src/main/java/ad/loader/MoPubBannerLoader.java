/*
 * Loads the banner directly through MoPub, with no bidding step before loadAd.
 */
package ad.loader;

import com.mopub.mobileads.MoPubView;

public final class MoPubBannerLoader implements BannerLoader {

    @Override
    public final void loadBanner(MoPubView adView) {
        adView.loadAd();
    }
}
