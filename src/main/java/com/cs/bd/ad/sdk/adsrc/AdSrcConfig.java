/*
 * Bundles the four inputs of one AdSrcLoader.load call into a single holder, whose public final
 * fields are set once by the constructor.
 */
package com.cs.bd.ad.sdk.adsrc;

import ad.module.model.ModuleDataItem;
import adrequest.AdContextInfo;
import com.cs.bd.ad.sdk.AdConfig;

/**
 * What a network loader needs: the request (its context and the listener that hears the shown,
 * clicked, closed and reward events), the ad unit, its module and the network's own settings.
 */
public final class AdSrcConfig {
    public final AdContextInfo config;
    public final String adUnitId;
    public final ModuleDataItem moduleItem;
    public final AdConfig adCfg;

    /**
     * No argument is checked, so any field may be null if the caller passes one.
     */
    public AdSrcConfig(AdContextInfo config, String adUnitId, ModuleDataItem moduleItem, AdConfig adCfg) {
        this.config = config;
        this.adUnitId = adUnitId;
        this.moduleItem = moduleItem;
        this.adCfg = adCfg;
    }
}
