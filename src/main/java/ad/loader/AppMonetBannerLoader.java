/*
 * Loads a banner by first requesting AppMonet bids on the given MoPubView and only then letting
 * the view request its ad. Each loadBanner call initializes the SDK with this loader's application
 * id before adding bids. The nested callback receives the view back from the SDK and calls loadAd
 * on it.
 */
package ad.loader;

import android.content.Context;
import android.webkit.ValueCallback;

import com.cs.bd.commerce.util.CommonUtils;
import com.monet.bidder.AppMonet;
import com.monet.bidder.AppMonetConfiguration;
import com.mopub.mobileads.MoPubView;

public final class AppMonetBannerLoader implements BannerLoader {

    public final Context context;

    public final String appId;

    public AppMonetBannerLoader(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public final void loadBanner(MoPubView adView) {
        CommonUtils.logInfo("adsdk_appmonet", "NormalAppMonetStrategy", "loadAppMonet");
        AppMonetConfiguration configuration =
                new AppMonetConfiguration.Builder()
                        .disableBannerListener(true)
                        .applicationId(this.appId).build();
        AppMonet.init(this.context, configuration);
        // loadAd is not called here, so the view loads only when the SDK hands it to the callback.
        AppMonet.addBids(adView, 15000, new AppMonetBidCallback());
    }

    public static final class AppMonetBidCallback implements ValueCallback<MoPubView> {

        public static void loadAdView(MoPubView adView) {
            adView.loadAd();
        }

        @Override
        public final void onReceiveValue(MoPubView adView) {
            loadAdView(adView);
        }
    }
}
