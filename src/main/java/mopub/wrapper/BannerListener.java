/*
 * An empty listener that PlainBannerState.loadBanner attaches to each MoPubView it creates.
 */
package mopub.wrapper;

import com.mopub.mobileads.MoPubView;

public final class BannerListener implements MoPubView.BannerAdListener {
}
