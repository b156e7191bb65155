/*
 * A single-method contract that each ad network implements.
 */
package com.cs.bd.ad.sdk.adsrc;

/**
 * Loads one module's ad on one ad network.
 */
public interface AdSrcLoader {
    void load(AdSrcConfig adSrcCfg, AdLoadListener listener);
}
