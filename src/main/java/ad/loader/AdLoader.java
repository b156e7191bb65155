/*
 * Base for custom ad loaders that a request can carry. canProcess tells the chain whether a
 * request has such a loader. ProcessUnKnownAdSource points the loader at the module, signals the
 * request start, and relays the loader's callbacks to the chain's listener. adSourceInfo gives the
 * loader its timeout and platform id.
 */
package ad.loader;

import ad.chain.AdChainLoader;
import ad.module.model.ModuleDataItem;
import adrequest.AdContextInfo;
import app.util.pairs.PairCollector;

/**
 * Loads the ad of one module of the chain for an ad platform. The chain hands a module that no
 * built-in source loads to the request's loader.
 */
public abstract class AdLoader {
    /** The module being loaded; set by the chain before loadAd. */
    public ModuleDataItem adSourceInfo;

    public long getTimeOut() {
        return adSourceInfo == null ? 0L : adSourceInfo.singleOvertime;
    }

    /** The ad's real id on its platform. */
    public String getAdRequestId() {
        return adSourceInfo == null ? null : adSourceInfo.adId;
    }

    /**
     * The loader reports through the listener it is given. ProcessUnKnownAdSource passes one that
     * forwards each event to the chain.
     */
    public abstract void loadAd(AdListener2 listener);

    public interface AdListener2 {
        void onAdLoaded(PairCollector pairs);

        void onAdLoadFailed(int code);

        void onAdClicked(Object ad);

        void onAdShown(Object ad);

        void onAdClosed(Object ad);

        void onAdDestroyed(Object ad);
    }

    /**
     * True only when the request carries a loader and a module exists. ProcessUnKnownAdSource
     * assumes both, so call it only after this returns true.
     */
    public static boolean canProcess(AdContextInfo contextInfo, ModuleDataItem item) {
        return contextInfo.loader != null && item != null;
    }

    /**
     * Loads item through the request's loader and reports back to the chain.
     */
    public static void ProcessUnKnownAdSource(AdContextInfo contextInfo, ModuleDataItem item, final AdChainLoader.ChainAdListener listener) {
        AdLoader loader = contextInfo.loader;
        // The module is written into the request's single loader object, so a second module handed
        // to the same loader replaces the first one's id and timeout.
        loader.adSourceInfo = item;
        // The chain hears onRequestStart before loadAd runs, even when the loader answers at once.
        listener.onRequestStart();
        loader.loadAd(new AdListener2() {
            @Override
            public void onAdLoaded(PairCollector pairs) {
                listener.onAdLoaded(pairs);
            }

            @Override
            public void onAdLoadFailed(int code) {
                listener.onLoadFailed(code);
            }

            @Override
            public void onAdClicked(Object ad) {
                listener.onAdClicked(ad);
            }

            @Override
            public void onAdShown(Object ad) {
                listener.onAdShowed(ad);
            }

            @Override
            public void onAdClosed(Object ad) {
                listener.onAdClosed(ad);
            }

            // Destroy events stop here, and the chain listener is not told about them.
            @Override
            public void onAdDestroyed(Object ad) {
            }
        });
    }
}
