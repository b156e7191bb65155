/*
 * Defers one of two calls as a Runnable, keeping a selector and four untyped references that run
 * casts to the chosen branch's types. Selector 0 shows an ad through a single-ad proxy using a
 * provider, context and layout; any other value binds an ad source to a container using a
 * request's config and options.
 */
package com.cs.bd.business.ad.proxy.base;

import playback.AdSource;
import playback.AdContainer;
import playback.DrmException;

import android.content.Context;
import android.widget.FrameLayout;

import com.cs.bd.business.ad.manager.provider.IAdProvider;

public final class AdProxyTask implements Runnable {

    public final int kind;
    public final Object target;
    public final Object provider;
    public final Object context;
    public final Object container;

    public AdProxyTask(int i, Object obj, Object obj2, Object obj3, Object obj4) {
        this.kind = i;
        this.target = obj;
        this.provider = obj2;
        this.context = obj3;
        this.container = obj4;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object obj = this.container;
        Object obj2 = this.context;
        Object obj3 = this.provider;
        Object obj4 = this.target;
        switch (this.kind) {
            case 0:
                SingleAdProxy.performShowAd((SingleAdProxy) obj4, (IAdProvider) obj3, (Context) obj2, (FrameLayout) obj);
                return;
            default:
                // Field names fit only branch 0; here target holds the request, provider the ad
                // source, context the options and container the destination.
                AdSource.Request request = (AdSource.Request) obj4;
                AdSource adSource = (AdSource) obj3;
                DrmException.Options options = (DrmException.Options) obj2;
                AdContainer adContainer = (AdContainer) obj;
                adSource.bind(request.config, options, adContainer);
                return;
        }
    }
}
