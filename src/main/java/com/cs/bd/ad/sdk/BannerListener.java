/*
 * Declares no methods, so each banner callback uses the interface's default implementation.
 */
package com.cs.bd.ad.sdk;

import com.mopub.mobileads.MoPubView;

public final class BannerListener implements MoPubView.BannerAdListener {
}
