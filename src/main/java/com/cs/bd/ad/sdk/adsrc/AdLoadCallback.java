/*
 * The three steps of one loader's load: the module it starts on, then the ads it got or the
 * network's error code and message.
 */
package com.cs.bd.ad.sdk.adsrc;

import java.util.List;

import ad.module.model.ModuleDataItem;

/**
 * The outcome of one AdSrcLoader load: the ad objects it loaded, or the network's error.
 */
public interface AdLoadCallback extends AdLoadListener {
    void onLoadStart(ModuleDataItem moduleItem);

    /**
     * Untyped, because each network hands back its own ad objects.
     */
    void onLoadSuccess(List<?> ads);

    void onLoadFailed(int code, String message);
}
