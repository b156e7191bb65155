/*
 * Interstitial loader for Amazon ads. loadInterstitial requests the SDK's interstitial size and
 * sends the request with a callback whose handlers are empty. Unlike the banner loader, it makes
 * no module item type check. The MoPubInterstitial argument is not used.
 */
package app.ads;

import android.content.Context;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.mopub.mobileads.MoPubInterstitial;

import ad.loader.InterstitialLoader;
import ad.module.model.ModuleDataItem;

public final class InterstitialAdLoader extends AdLoader implements InterstitialLoader {

    public InterstitialAdLoader(Context context, ModuleDataItem listener) {
        super(context, listener);
    }

    @Override
    public void loadInterstitial(MoPubInterstitial moPubInterstitial) {
        final DTBAdRequest request = new DTBAdRequest();
        // The parameter given to the interstitial size is the empty string that AdLoader always
        // assigns.
        request.setSizes(new DTBAdSize.DTBInterstitialAdSize(adSizeParam));
        final DTBAdCallback callback = new InterstitialCallback();
        //向Amazon请求广告
        request.loadAd(callback);
    }

    public static final class InterstitialCallback implements DTBAdCallback {
        @Override
        public void onFailure(AdError adError) {
        }

        @Override
        public void onSuccess(DTBAdResponse response) {
        }
    }
}
