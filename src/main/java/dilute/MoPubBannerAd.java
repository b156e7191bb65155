package dilute;

import android.content.Context;

import com.mopub.mobileads.MoPubView;

import ads.banner.refresh.BaseBannerAd;
import config.AdConfig;

/** A banner left to the MoPub view's own refresh, switched on and off here. */
public class MoPubBannerAd extends BaseBannerAd {

    public MoPubBannerAd(Context context, AdConfig config, MoPubView.BannerAdListener listener) {
        super(context, config, listener);
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        super.setRefreshEnabled(enabled);
        if (listener instanceof MoPubView) {
            ((MoPubView) listener).setAutorefreshEnabled(enabled);
        }
    }
}
