/*
 * Each loadAdForSourceN call follows one protocol with its ChainAdListener. onRequestStart comes
 * first, then onAdLoaded or onLoadFailed, and later onAdShowed, onAdClicked or onAdClosed as the
 * network reports them. pairs() wraps a loaded ad into a PairCollector. Audience Network and AdMob
 * pass their own error codes through, while MoPub failures report NO_AD.
 */
package com.cs.bd.ad.sdk;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import java.util.Collections;

import ad.chain.AdChainLoader;
import ad.module.model.ModuleDataItem;
import adrequest.AdContextInfo;
import app.util.pairs.PairCollector;

/**
 * Loads the built-in ad sources of the chain: 2 is Audience Network, 8 AdMob and 39 MoPub, by the
 * module's ad type (1 banner, 2 interstitial, 4 rewarded, 8 splash). A loaded ad goes to the
 * chain under the module's ad id; anything this source can't load fails with 21.
 */
public final class AdSdkManager {
    /**
     * Shared by unsupported types and every MoPub failure, so a listener sees the same code for
     * both.
     */
    static final int NO_AD = 21;

    /**
     * Builds a one-entry collector: ad id "abc" and a loaded view yield one NamedValue named
     * "abc". A null ad id gives a null name.
     */
    static PairCollector<String, Object> pairs(ModuleDataItem item, Object ad) {
        PairCollector<String, Object> collector = new PairCollector<>();
        collector.addAll(item.adId, Collections.singletonList(ad));
        return collector;
    }

    public void loadAdForSource2(AdContextInfo contextInfo, final ModuleDataItem item, final AdChainLoader.ChainAdListener listener) {
        // Sent before the type check, so the listener hears a start even for a request that fails
        // at once with 21.
        listener.onRequestStart();
        if (item.adType != 1) {
            listener.onLoadFailed(NO_AD);
            return;
        }
        // The banner always uses the 90-dp-high size, and this view is the object the chain
        // receives.
        final AdView adView = new AdView(contextInfo.context, item.adId, AdSize.BANNER_HEIGHT_90);
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Audience Network's own error code goes through unchanged.
                listener.onLoadFailed(adError.getErrorCode());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                listener.onAdLoaded(pairs(item, adView));
            }

            @Override
            public void onAdClicked(Ad ad) {
                listener.onAdClicked(adView);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // The logged impression, not the load, is what is reported as shown.
                listener.onAdShowed(adView);
            }
        }).build());
    }

    public void loadAdForSource8(AdContextInfo contextInfo, final ModuleDataItem item, final AdChainLoader.ChainAdListener listener) {
        listener.onRequestStart();
        Context context = contextInfo.context;
        // One request object serves whichever format the switch picks.
        AdRequest request = new AdRequest.Builder().build();
        switch (item.adType) {
            case 1:
                // The banner hears impression, click and close directly from its view, while the
                // full-screen formats get theirs through fullScreenEvents.
                final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(context);
                adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                adView.setAdUnitId(item.adId);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        listener.onAdLoaded(pairs(item, adView));
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        listener.onLoadFailed(error.getCode());
                    }

                    @Override
                    public void onAdImpression() {
                        listener.onAdShowed(adView);
                    }

                    @Override
                    public void onAdClicked() {
                        listener.onAdClicked(adView);
                    }

                    @Override
                    public void onAdClosed() {
                        listener.onAdClosed(adView);
                    }
                });
                // Loading starts only after the listener is set, so no early callback is missed.
                adView.loadAd(request);
                break;
            case 2:
                InterstitialAd.load(context, item.adId, request, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        // The callback is attached before the chain hears of the ad, so impression
                        // and dismissal are wired before anyone can show it.
                        ad.setFullScreenContentCallback(fullScreenEvents(ad, listener));
                        listener.onAdLoaded(pairs(item, ad));
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        listener.onLoadFailed(error.getCode());
                    }
                });
                break;
            case 4:
                // Same order as the interstitial: the full-screen callback first, then the ad to
                // the chain.
                RewardedAd.load(context, item.adId, request, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        ad.setFullScreenContentCallback(fullScreenEvents(ad, listener));
                        listener.onAdLoaded(pairs(item, ad));
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        listener.onLoadFailed(error.getCode());
                    }
                });
                break;
            case 8:
                // The splash ad is handed over as loaded, with no callback attached in this
                // method.
                AppOpenAd.load(context, item.adId, request, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        listener.onAdLoaded(pairs(item, ad));
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        listener.onLoadFailed(error.getCode());
                    }
                });
                break;
            default:
                // Other ad types, such as 3, fail at once with 21 after the start already sent.
                listener.onLoadFailed(NO_AD);
        }
    }

    /** A loaded full-screen ad reports its impression and dismissal to the chain. */
    static FullScreenContentCallback fullScreenEvents(final Object ad, final AdChainLoader.ChainAdListener listener) {
        // One callback shape serves interstitial and rewarded ads. ad is the same object handed to
        // the chain in onAdLoaded, so the events name that instance.
        return new FullScreenContentCallback() {
            @Override
            public void onAdImpression() {
                listener.onAdShowed(ad);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                listener.onAdClosed(ad);
            }
        };
    }

    /**
     * Source 16 has no built-in loader here: every request starts and then fails with 21.
     */
    public void loadAdForSource16(AdContextInfo contextInfo, ModuleDataItem item, AdChainLoader.ChainAdListener listener) {
        listener.onRequestStart();
        listener.onLoadFailed(NO_AD);
    }

    public void loadAdForSource39(AdContextInfo contextInfo, final ModuleDataItem item, final AdChainLoader.ChainAdListener listener) {
        listener.onRequestStart();
        if (item.adType == 1) {
            // Only load and failure are passed on from MoPub's banner listener.
            final MoPubView view = new MoPubView(contextInfo.context);
            view.setAdUnitId(item.adId);
            view.setBannerAdListener(new MoPubView.BannerAdListener() {
                @Override
                public void onBannerLoaded(MoPubView banner) {
                    listener.onAdLoaded(pairs(item, banner));
                }

                @Override
                public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                    // MoPub's error code is dropped, and every failure reports 21.
                    listener.onLoadFailed(NO_AD);
                }
            });
            view.loadAd();
        } else if (item.adType == 2) {
            // Interstitials follow the same flow: load, then wrap under the module's ad id.
            MoPubInterstitial interstitial = new MoPubInterstitial(contextInfo.context, item.adId);
            interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                @Override
                public void onInterstitialLoaded(MoPubInterstitial ad) {
                    listener.onAdLoaded(pairs(item, ad));
                }

                @Override
                public void onInterstitialFailed(MoPubInterstitial ad, MoPubErrorCode errorCode) {
                    listener.onLoadFailed(NO_AD);
                }
            });
            interstitial.load();
        } else {
            // Any type other than 1 or 2 fails with 21.
            listener.onLoadFailed(NO_AD);
        }
    }
}
