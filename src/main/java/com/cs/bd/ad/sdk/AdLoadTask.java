/*
 * Packages the arguments of a direct placement load so it can run later as a Runnable, and run
 * passes them unchanged to AdLoader.loadPlacements.
 */
package com.cs.bd.ad.sdk;

import ad.chain.AdChainLoader;
import adcontext.AdContextInfo;
import android.content.Context;
import ad.module.model.ModuleDataItem;
import app.util.pairs.PairCollector;

public final class AdLoadTask implements Runnable {

    public final AdLoader adManager;
    public final AdChainLoader.ChainAdListener listener;
    public final AdContextInfo adConfig;
    public final String placementId;
    public final ModuleDataItem requestConfig;
    public final String[] placementIds;
    public final Context context;

    public AdLoadTask(
            AdLoader adManager,
            Context context,
            String[] placementIds,
            ModuleDataItem requestConfig,
            String placementId,
            AdContextInfo adConfig,
            AdChainLoader.DirectLoadListener listener
    ) {
        this.adManager = adManager;
        this.context = context;
        this.placementIds = placementIds;
        this.requestConfig = requestConfig;
        this.placementId = placementId;
        this.adConfig = adConfig;
        // The DirectLoadListener is kept in a field of the more general ChainAdListener type,
        // which is what loadPlacements receives.
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Each run passes -1 in the third slot and a fresh PairCollector, so every execution
        // starts with its own collector, while all other arguments are the ones given to the
        // constructor.
        adManager.loadPlacements(context,
                placementIds,
                -1,
                requestConfig,
                new PairCollector(),
                placementId,
                adConfig,
                listener);
    }
}
