/*
 * Common contract for strategies that start loading an ad into a MoPubView banner.
 */
package ad.loader;

import com.mopub.mobileads.MoPubView;

public interface BannerLoader {

    void loadBanner(MoPubView adView);
}
