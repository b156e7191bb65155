/*
 * Loads an ad by walking a waterfall: a list of module items is tried one after another until one
 * yields a result or the list runs out. loadWithTimeout starts the walk at index -1 behind a
 * one-shot listener and an optional timer that share a flag, so only the first of result,
 * exhaustion or timeout is delivered. loadFromIndex checks the result of the item at index, then
 * picks a loader by the next item's adSource and hands it a callback that calls loadFromIndex
 * again with that item's index. Click, close and show events pass straight through to the
 * listener.
 */
package ad.chain;

import android.content.Context;

import app.util.pairs.PairCollector;
import ad.state.AdInfoBean;
import adsource.AdSourceChecker;
import com.cs.bd.ad.sdk.AdSdkManager;
import com.cs.bd.commerce.util.CommonUtils;
import adrequest.AdContextInfo;
import ad.loader.AdLoader;
import ad.module.model.ModuleDataItem;
import sdk.AdSdkProvider;
import task.DelayedTask;
import util.HttpMethods;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AdChainLoader {
    public static AdChainLoader instance;

    public AdChainLoader(Context context) {
        if (context != null) {
            context.getApplicationContext();
        }
    }

    /**
     * Each call carries the outcome of the item at index (adInfo, or null on failure or at the
     * start) and either reports it or starts the item at index + 1, so the walk advances through
     * asynchronous callbacks rather than a loop. Example with three items from index -1: item 0
     * returns no pairs, so its callback calls back with (0, null) and item 1 starts; item 1
     * returns pairs, so the call (1, info) ends with onAdInfoFinish(false, info). Had all three
     * failed, the call (2, null) would find index 3 past the end and report onAdFail(21).
     */
    public final void loadFromIndex(
        AdContextInfo contextInfo,
        List<ModuleDataItem> moduleList,
        int index,
        AdInfoBean adInfo,
        AdListenerHolder.AdEventListener listener
    ) {
        Context context = contextInfo.context;
        int contextType = contextInfo.type;
        // With no listener no outcome can be delivered, so the walk stops here.
        if (listener == null) {
            Objects.toString(listener);
            return;
        }
        final ModuleDataItem currentItem;
        if (adInfo != null) {
            // An index of -1 or past the end gives no current item, so any adInfo passed with it
            // is not reported and the walk moves on.
            currentItem = (index < 0 || moduleList == null || moduleList.size() <= index) ? null : moduleList.get(index);
            boolean hasResult = false;
            if (currentItem != null) {
                List pairList = adInfo.adConfig != null ? adInfo.adConfig.pairs : null;
                // Sources 9 and 10 count as a result even without pairs, matching the direct-load
                // branch below that builds a bean with no ad data.
                boolean isSpecialSource = currentItem.adSource == 9 || currentItem.adSource == 10;
                hasResult = isSpecialSource || (pairList != null && !pairList.isEmpty());
            }
            // The flag passed here is false; when the walk runs under loadWithTimeout,
            // OnceAdListener replaces it with isLast.
            if (hasResult) {
                listener.onAdInfoFinish(false, adInfo);
                return;
            }
        }
        // From -1 this starts the first item; after a failed item it steps past it.
        final int nextIndex = index + 1;
        // Running off the end, including an empty or null list, ends with code 21, the same code
        // TimeoutTask sends.
        if (moduleList == null || moduleList.size() <= nextIndex) {
            listener.onAdFail(21);
            if (CommonUtils.debug) {
                Objects.toString(moduleList != null ? Integer.valueOf(moduleList.size()) : "null");
            }
            return;
        }
        final ModuleDataItem nextItem = moduleList.get(nextIndex);
        // A null entry is skipped by recursing with null adInfo, which goes straight on to the
        // following index.
        if (nextItem == null) {
            loadFromIndex(contextInfo, moduleList, nextIndex, null, listener);
            return;
        }
        // Any exception from choosing or starting a loader skips this item, just as a failed load
        // would.
        try {
            // Each source branch also needs canLoad; an item whose source matches but fails
            // canLoad drops into the final else, where canLoad is checked again and only
            // AdLoader.canProcess can still take it.
            if ((nextItem.adSource == 2 || nextItem.adSource == 11) && contextInfo.canLoad(nextItem)) {
                // The listeners in this, the source 16, the 39/56 and the generic branches share
                // one rule: a non-empty pair list becomes an AdInfoBean with startRequest recorded
                // for this item and is checked at nextIndex; an empty or null list or a failure
                // goes on past it.
                AdSdkProvider.getManager().loadAdForSource2(contextInfo, nextItem, new ChainAdListener() {
                    @Override
                    public final void onRequestStart() {
                        // onRequest is reported before the item's outcome, so the listener sees
                        // each item attempted.
                        listener.onRequest(nextItem);
                    }

                    @Override
                    public final void onAdLoaded(PairCollector pairs) {
                        List pairList = pairs != null ? pairs.pairs : null;
                        if (CommonUtils.debug && pairList != null) {
                            pairList.size();
                        }
                        AdInfoBean info = null;
                        // A collector whose pair list is empty counts as a failure, not a result.
                        if (pairList != null && !pairList.isEmpty()) {
                            info = new AdInfoBean();
                            info.adConfig = pairs;
                            info.startRequest(nextItem);
                        }
                        if (info == null) {
                            contextInfo.getClass();
                        }
                        loadFromIndex(contextInfo, moduleList, nextIndex, info, listener);
                    }

                    @Override
                    public final void onLoadFailed(int i) {
                        contextInfo.getClass();
                        // The failure code is dropped; any failure just advances the chain.
                        loadFromIndex(contextInfo, moduleList, nextIndex, null, listener);
                    }

                    @Override
                    public final void onAdClicked(Object obj) {
                        listener.onAdClicked(obj);
                    }

                    @Override
                    public final void onAdClosed(Object obj) {
                        listener.onAdClosed(obj);
                    }

                    @Override
                    public final void onAdShowed(Object obj) {
                        listener.onAdShowed(obj);
                    }
                });
            } else if (nextItem.adSource == 8 && contextInfo.canLoad(nextItem)) {
                // Source 8 resumes the chain through ChainLoadCallback, which applies the same
                // rules as the inline listeners.
                AdSdkProvider.getManager().loadAdForSource8(contextInfo, nextItem, new ChainLoadCallback(nextIndex, context, nextItem, this, listener, contextInfo, moduleList));
            } else if ((nextItem.adSource == 9 || nextItem.adSource == 10) && contextInfo.canLoad(nextItem)) {
                AdSdkManager sdkManager = AdSdkProvider.getManager();
                // Unlike the other branches, a load here finishes the chain directly instead of
                // passing the bean back through loadFromIndex, and its onAdLoaded ignores the
                // collector.
                ChainAdListener directListener = new ChainAdListener() {
                    @Override
                    public final void onRequestStart() {
                        listener.onRequest(nextItem);
                    }

                    @Override
                    public final void onAdLoaded(PairCollector obj) {
                        AdInfoBean info = new AdInfoBean();
                        info.startRequest(nextItem);
                        listener.onAdInfoFinish(false, info);
                    }

                    @Override
                    public final void onLoadFailed(int i) {
                        loadFromIndex(contextInfo, moduleList, nextIndex, null, listener);
                    }

                    @Override
                    public final void onAdClicked(Object obj) {
                        listener.onAdClicked(obj);
                    }

                    @Override
                    public final void onAdClosed(Object obj) {
                        listener.onAdClosed(obj);
                    }

                    @Override
                    public final void onAdShowed(Object obj) {
                        listener.onAdShowed(obj);
                    }
                };
                sdkManager.getClass();
                // Sources 9 and 10 are reported as loaded right away, without a request
                directListener.onAdLoaded(null);
            } else if (nextItem.adSource == 16 && contextInfo.canLoad(nextItem)) {
                // Source 16 has its own loader entry but the same listener rules as sources 2 and
                // 11.
                AdSdkProvider.getManager().loadAdForSource16(contextInfo, nextItem, new ChainAdListener() {
                    @Override
                    public final void onRequestStart() {
                        listener.onRequest(nextItem);
                    }

                    @Override
                    public final void onAdLoaded(PairCollector pairs) {
                        List pairList = pairs != null ? pairs.pairs : null;
                        if (CommonUtils.debug && pairList != null) {
                            pairList.size();
                        }
                        AdInfoBean info = null;
                        if (pairList != null && !pairList.isEmpty()) {
                            info = new AdInfoBean();
                            info.adConfig = pairs;
                            info.startRequest(nextItem);
                        }
                        if (info == null) {
                            contextInfo.getClass();
                        }
                        loadFromIndex(contextInfo, moduleList, nextIndex, info, listener);
                    }

                    @Override
                    public final void onLoadFailed(int i) {
                        contextInfo.getClass();
                        loadFromIndex(contextInfo, moduleList, nextIndex, null, listener);
                    }

                    @Override
                    public final void onAdClicked(Object obj) {
                        listener.onAdClicked(obj);
                    }

                    @Override
                    public final void onAdClosed(Object obj) {
                        listener.onAdClosed(obj);
                    }

                    @Override
                    public final void onAdShowed(Object obj) {
                        listener.onAdShowed(obj);
                    }
                });
            } else if ((nextItem.adSource == 39 || nextItem.adSource == 56) && contextInfo.canLoad(nextItem)) {
                // Sources 39 and 56 share one loader entry.
                AdSdkProvider.getManager().loadAdForSource39(contextInfo, nextItem, new ChainAdListener() {
                    @Override
                    public final void onRequestStart() {
                        listener.onRequest(nextItem);
                    }

                    @Override
                    public final void onAdLoaded(PairCollector pairs) {
                        List pairList = pairs != null ? pairs.pairs : null;
                        if (CommonUtils.debug && pairList != null) {
                            pairList.size();
                        }
                        AdInfoBean info = null;
                        if (pairList != null && !pairList.isEmpty()) {
                            info = new AdInfoBean();
                            info.adConfig = pairs;
                            info.startRequest(nextItem);
                        }
                        if (info == null) {
                            contextInfo.getClass();
                        }
                        loadFromIndex(contextInfo, moduleList, nextIndex, info, listener);
                    }

                    @Override
                    public final void onLoadFailed(int i) {
                        contextInfo.getClass();
                        loadFromIndex(contextInfo, moduleList, nextIndex, null, listener);
                    }

                    @Override
                    public final void onAdClicked(Object obj) {
                        listener.onAdClicked(obj);
                    }

                    @Override
                    public final void onAdClosed(Object obj) {
                        listener.onAdClosed(obj);
                    }

                    @Override
                    public final void onAdShowed(Object obj) {
                        listener.onAdShowed(obj);
                    }
                });
            } else {
                // For any other source AdSourceChecker is tried first; a non-null checkResult
                // means it requests the ad itself, and ChainCheckCallback resumes the chain from
                // its result.
                if (contextInfo.canLoad(nextItem)) {
                    AdSourceChecker checker = new AdSourceChecker(nextItem);
                    if (checker.checkResult != null) {
                        checker.requestAd(contextInfo, nextItem, new ChainCheckCallback(nextIndex, context, nextItem, this, listener, contextInfo, moduleList));
                        // Returning here keeps the checker path from also falling into AdLoader
                        // below.
                        return;
                    }
                }
                // Without a checker result AdLoader gets a chance; if it cannot process the item
                // either, the item is skipped.
                if (AdLoader.canProcess(contextInfo, nextItem)) {
                    AdLoader.ProcessUnKnownAdSource(contextInfo, nextItem, new ChainAdListener() {
                        @Override
                        public final void onRequestStart() {
                            listener.onRequest(nextItem);
                        }

                        @Override
                        public final void onAdLoaded(PairCollector pairs) {
                            List pairList = pairs != null ? pairs.pairs : null;
                            if (CommonUtils.debug && pairList != null) {
                                pairList.size();
                            }
                            AdInfoBean info = null;
                            if (pairList != null && !pairList.isEmpty()) {
                                info = new AdInfoBean();
                                info.adConfig = pairs;
                                info.startRequest(nextItem);
                            }
                            if (info == null) {
                                contextInfo.getClass();
                            }
                            loadFromIndex(contextInfo, moduleList, nextIndex, info, listener);
                        }

                        @Override
                        public final void onLoadFailed(int i) {
                            contextInfo.getClass();
                            loadFromIndex(contextInfo, moduleList, nextIndex, null, listener);
                        }

                        @Override
                        public final void onAdClicked(Object obj) {
                            listener.onAdClicked(obj);
                        }

                        @Override
                        public final void onAdClosed(Object obj) {
                            listener.onAdClosed(obj);
                        }

                        @Override
                        public final void onAdShowed(Object obj) {
                            listener.onAdShowed(obj);
                        }
                    });
                } else {
                    loadFromIndex(contextInfo, moduleList, nextIndex, null, listener);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            exception.getMessage();
            // After an exception the next item is tried, so a throwing loader does not stop the
            // waterfall.
            loadFromIndex(contextInfo, moduleList, nextIndex, null, listener);
        }
    }

    /**
     * Starts a waterfall over moduleItem's child modules and returns once the first load is
     * started; the outcome arrives later through contextInfo.listener, with isLast as the flag of
     * onAdInfoFinish.
     */
    public final void loadWithTimeout(AdContextInfo contextInfo, boolean isLast, final ModuleDataItem moduleItem) {
        Context context = contextInfo.context;
        final List<ModuleDataItem> childModuleList = moduleItem.childModuleList;
        if (CommonUtils.debug && childModuleList != null && !childModuleList.isEmpty()) {
            for (ModuleDataItem child : childModuleList) {
                int httpMethodCode = HttpMethods.methodCode;
                if (child == null) {
                    continue;
                }
                child.toString();
            }
        }
        // Shared by TimeoutTask and OnceAdListener: the first to flip it from false to true
        // delivers the only fail or finish, and later ones are dropped.
        final AtomicBoolean timeoutFlag = new AtomicBoolean(false);
        long totalOvertime = moduleItem.totalOvertime;
        final int contextType = contextInfo.type;
        final AdListenerHolder.AdEventListener listener = contextInfo.listener;
        // With totalOvertime of zero or less no timer is set, and only the chain itself can end
        // the load.
        if (totalOvertime > 0) {
            new DelayedTask().schedule(moduleItem.totalOvertime, new TimeoutTask(timeoutFlag, contextType, moduleItem, listener), null);
        }
        // Index -1 makes the first call start child 0; after a timeout the walk keeps loading, but
        // its result is swallowed because the flag is already set.
        loadFromIndex(contextInfo, childModuleList, -1, null, new OnceAdListener(listener, timeoutFlag, contextType, isLast));
    }

    /**
     * Contract between the source loaders and the chain: onAdLoaded and onLoadFailed decide
     * whether the chain stops or advances, the others report progress and user events.
     */
    public interface ChainAdListener {
        void onAdLoaded(PairCollector pairCollector);

        void onLoadFailed(int code);

        void onRequestStart();

        void onAdClicked(Object obj);

        void onAdClosed(Object obj);

        void onAdShowed(Object obj);
    }

    public interface AdLoadMarker {
    }
}
