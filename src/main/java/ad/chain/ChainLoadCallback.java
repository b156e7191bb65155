/*
 * Resumes the waterfall after a source-8 load, holding the list, position and listener that
 * AdChainLoader.loadFromIndex needs to call itself again. A non-empty pair list becomes an
 * AdInfoBean checked at nextIndex, which ends the chain with that result; an empty list or a
 * failure calls back with null so the following item is tried. The context argument is not stored.
 */
package ad.chain;

import android.content.Context;

import app.util.pairs.PairCollector;
import ad.state.AdInfoBean;
import adrequest.AdContextInfo;
import ad.module.model.ModuleDataItem;

import java.util.List;

public final class ChainLoadCallback implements AdChainLoader.ChainAdListener {
    public final AdChainLoader chainLoader;
    public final AdListenerHolder.AdEventListener listener;
    public final ModuleDataItem moduleItem;
    public final AdContextInfo contextInfo;
    public final List moduleList;
    /**
     * Index of moduleItem in moduleList; loadFromIndex steps one past it when this item yields no
     * result.
     */
    public final int nextIndex;

    public ChainLoadCallback(int nextIndex, Context context, ModuleDataItem moduleItem, AdChainLoader chainLoader, AdListenerHolder.AdEventListener listener, AdContextInfo contextInfo, List moduleList) {
        this.chainLoader = chainLoader;
        this.listener = listener;
        this.moduleItem = moduleItem;
        this.contextInfo = contextInfo;
        this.moduleList = moduleList;
        this.nextIndex = nextIndex;
    }

    @Override
    public final void onAdLoaded(PairCollector collector) {
        List pairList = collector != null ? collector.pairs : null;
        AdInfoBean info = null;
        // A collector whose pair list is empty counts as a failed load.
        if (pairList != null && !pairList.isEmpty()) {
            info = new AdInfoBean();
            info.adConfig = collector;
            info.startRequest(moduleItem);
        }
        if (info == null) {
            contextInfo.getClass();
        }
        chainLoader.loadFromIndex(contextInfo, moduleList, nextIndex, info, listener);
    }

    @Override
    public final void onLoadFailed(int code) {
        contextInfo.getClass();
        chainLoader.loadFromIndex(contextInfo, moduleList, nextIndex, null, listener);
    }

    @Override
    public final void onRequestStart() {
        listener.onRequest(moduleItem);
    }

    @Override
    public final void onAdClicked(Object adInfo) {
        listener.onAdClicked(adInfo);
    }

    @Override
    public final void onAdClosed(Object adInfo) {
        listener.onAdClosed(adInfo);
    }

    @Override
    public final void onAdShowed(Object adInfo) {
        listener.onAdShowed(adInfo);
    }
}
