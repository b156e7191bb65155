/*
 * Every reload of the auto-refreshing banner first asks ConfigProvider.check. Once the summed
 * attempts reach the limit, load() skips the request, but the refresh timer keeps posting.
 */
package ads.banner.refresh;

import android.content.Context;

import com.mopub.mobileads.MoPubView;

import adsettings.ConfigProvider;
import config.AdConfig;

/** An auto-refreshing banner whose reloads stay within the MoPub request limit. */
public class DilutedBannerAd extends AutoRefreshBannerAd {

    public DilutedBannerAd(Context context, AdConfig config, MoPubView.BannerAdListener listener) {
        super(context, config, listener);
    }

    @Override
    protected void load() {
        if (ConfigProvider.check(context)) {
            super.load();
        }
    }
}
