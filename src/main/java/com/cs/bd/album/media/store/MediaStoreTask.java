/*
 * Wraps one deferred call as a Runnable: the constructor keeps a branch selector and two untyped
 * references, and run casts them to that branch's types and makes a single call. A selector that
 * doesn't match the stored objects' types fails with ClassCastException only when run executes.
 */
package com.cs.bd.album.media.store;

import logging.AdLogTags;

import drm.DrmHelper;

import http.HttpMethods;

import adloader.AdLoaderHolder;

import android.net.Uri;

import dispatch.Dispatcher;

import loader.DiluteStore;

public final class MediaStoreTask implements Runnable {

    /**
     * Values 0 to 3 pick a fixed case; any other value falls to the dispatcher branch.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public MediaStoreTask(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int level;
        int i = this.kind;
        Object obj = this.argument;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                MediaDBStore.setOutputValue((MediaDBStore) obj2, (MediaInfo) obj);
                return;
            case 1:
                AdLoaderHolder.Adapter adapter = (AdLoaderHolder.Adapter) obj2;
                Exception exc = (Exception) obj;
                adapter.getClass();
                level = AdLogTags.LEVEL;
                adapter.callback.onError(exc);
                return;
            case 2:
                // Roles swap here: target is the pair and argument is the helper that loads the
                // pair's exit code and data.
                DrmHelper.Pair pair = (DrmHelper.Pair) obj2;
                DrmHelper drmHelper = (DrmHelper) obj;
                drmHelper._load(pair.exitCode, pair.data);
                return;
            case 3:
                Uri uri = (Uri) obj;
                DiluteStore.Loader loader = (DiluteStore.Loader) obj2;
                // The flag is cleared first, so it already reads false while load runs.
                loader.loading = false;
                loader.load(uri);
                return;
            default:
                Dispatcher.APIHolder aPIHolder = (Dispatcher.APIHolder) obj2;
                HttpMethods httpMethods = (HttpMethods) obj;
                aPIHolder.getClass();
                level = AdLogTags.LEVEL;
                aPIHolder.dispatcher.onResult(httpMethods);
                return;
        }
    }
}
