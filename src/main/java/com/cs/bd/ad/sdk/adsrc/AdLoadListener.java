package com.cs.bd.ad.sdk.adsrc;

/**
 * Who hears how an AdSrcLoader's load ends; the loaders report to it as an AdLoadCallback.
 */
public interface AdLoadListener {
}
