/*
 * Banner loader for Amazon ads. loadBanner picks a slot size from the module item's type, builds a
 * DTBAdRequest and sends it with a callback whose handlers are empty. As a result, no success or
 * failure result is passed on. The MoPubView argument plays no part in the request.
 */
package app.ads;

import android.content.Context;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.mopub.mobileads.MoPubView;

import ad.loader.BannerLoader;
import ad.module.model.ModuleDataItem;

public final class BannerAdLoader extends AdLoader implements BannerLoader {

    public BannerAdLoader(Context context, ModuleDataItem listener) {
        super(context, listener);
    }

    @Override
    public void loadBanner(MoPubView moPubView) {
        final DTBAdRequest request = new DTBAdRequest();
        final ModuleDataItem adConfig = listener;
        // Type 1 requests a 320x50 size and type 5 a 300x250 size. Any other type reaches loadAd
        // with no size set.
        if (ModuleDataItem.isType1(adConfig)) {
            request.setSizes(new DTBAdSize(320, 50, adSizeParam));
        } else if (ModuleDataItem.isType5(adConfig)) {
            request.setSizes(new DTBAdSize(300, 250, adSizeParam));
        }
        final com.amazon.device.ads.DTBAdCallback callback = new BannerCallback();
        //向Amazon请求广告
        request.loadAd(callback);
    }

    public static final class BannerCallback implements DTBAdCallback {
        @Override
        public void onFailure(AdError adError) {
        }

        @Override
        public void onSuccess(DTBAdResponse response) {
        }
    }
}
