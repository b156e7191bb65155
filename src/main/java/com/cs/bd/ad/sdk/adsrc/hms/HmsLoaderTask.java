/*
 * Runnable that performs one of two loading steps, chosen by an integer type, so that either step
 * can run wherever a Runnable is accepted. For type 0, the target and argument go to the HMS
 * banner loader as a source config and a load listener. For every other type, they are read as a
 * loader-holder task and a loader name, and that task's holder is asked for the named loader.
 */
package com.cs.bd.ad.sdk.adsrc.hms;

import adcore.AdLogTags;

import adloader.AdLoaderHolder;

import adload.AdLoadListener;
import adload.AdSrcConfig;

public final class HmsLoaderTask implements Runnable {

    public final int type;
    public final Object target;
    public final Object argument;

    public HmsLoaderTask(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                HmsBannerLoader.loadBanner((AdSrcConfig) target, (AdLoadListener) argument);
                break;
            default: {
                // If the constructor got objects of other types for a non-zero type, these casts
                // throw ClassCastException at run time, not at construction. The loader that
                // getAdLoader returns is not kept.
                AdLoaderHolder.LoaderHolderTask task = (AdLoaderHolder.LoaderHolderTask) target;
                String name = (String) argument;
                int logLevel = AdLogTags.level;
                task.holder.getAdLoader(name);
                break;
            }
        }
    }
}
