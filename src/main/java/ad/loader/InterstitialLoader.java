/*
 * Common contract for strategies that start loading a MoPub interstitial ad.
 */
package ad.loader;

import com.mopub.mobileads.MoPubInterstitial;

public interface InterstitialLoader {

    void loadInterstitial(MoPubInterstitial interstitial);
}
