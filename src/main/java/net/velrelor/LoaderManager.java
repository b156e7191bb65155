/*
 * Picks the loader for each request from its URL host, keeping at most two HostLoaders. An active
 * loader for the same host queues the request. An inactive loader for the host sends it instead to
 * a new HttpLoaderThread, with gzip turned off. A new host gets a fresh HostLoader while fewer
 * than two exist, and otherwise takes over the loader idle the longest. Both maps are created on
 * first use.
 */
package net.velrelor;

import app.http.HttpRequest2;
import net.settings.RetryPolicy;
import task.queue.TaskCallback;

import android.content.Context;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LoaderManager implements HostLoader.Listener {
    public final RetryPolicy retryPolicy = new RetryPolicy();
    public ConcurrentHashMap activeThreads;
    public ConcurrentHashMap hostLoaders;

    public final RequestLoader getLoader(HttpRequest2 httpRequest, TaskCallback taskCallback, Context context) {
        RequestLoader requestLoader;
        if (this.hostLoaders == null) {
            this.hostLoaders = new ConcurrentHashMap();
        }
        String host = httpRequest.getUrl().getHost();
        if (this.hostLoaders.containsKey(host)) {
            HostLoader hostLoader = (HostLoader) this.hostLoaders.get(host);
            if (hostLoader.active) {
                hostLoader.enqueue(httpRequest, taskCallback);
                requestLoader = hostLoader;
            } else {
                // Requests sent to a dedicated thread have gzip disabled and are tracked in
                // activeThreads, keyed by the request itself.
                httpRequest.gzipEnabled = false;
                if (this.activeThreads == null) {
                    this.activeThreads = new ConcurrentHashMap();
                }
                HttpLoaderThread httpLoaderThread = new HttpLoaderThread(httpRequest, taskCallback, context);
                this.activeThreads.put(httpRequest, httpLoaderThread);
                requestLoader = httpLoaderThread;
            }
        } else {
            int loaderSize = this.hostLoaders != null && !this.hostLoaders.isEmpty() ? this.hostLoaders.size() : 0;
            // Example: with loaders already mapped for hosts "a" and "b", a request for "c" does
            // not create a third loader but reuses one of the two.
            if (loaderSize < 2) {
                // The first request goes to the new HostLoader's constructor, not through enqueue,
                // and the loader shares this manager's RetryPolicy.
                HostLoader hostLoader = new HostLoader(httpRequest, taskCallback, context, this);
                hostLoader.retryPolicy = this.retryPolicy;
                hostLoader.host = host;
                this.hostLoaders.put(host, hostLoader);
                requestLoader = hostLoader;
            } else {
                // Reuse the loader that has been idle the longest for the new host
                Iterator iterator = this.hostLoaders.entrySet().iterator();
                if (iterator != null) {
                    String str = "";
                    long timeDiff = 0;
                    HostLoader loader = null;

                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        if (entry == null) continue;
                        final HostLoader hostLoader = (HostLoader) entry.getValue();
                        if (hostLoader == null) continue;
                        // The first loader is taken; a later one is chosen only if its idle time
                        // is strictly greater than all earlier ones.
                        long elapsed = System.currentTimeMillis() - hostLoader.lastUsedTime;
                        // The first loader is always taken; a later one replaces it only when idle
                        // strictly longer. For example, idle times of 500 ms and 1200 ms pick the
                        // second, and a tie keeps the earlier one.
                        if (loader == null || elapsed > timeDiff) {
                            str = (String) entry.getKey();
                            loader = hostLoader;
                            timeDiff = elapsed;
                        }
                    }
                    // The request is queued first, then the loader is moved from its old host key
                    // to the new host, so the map still holds at most two entries.
                    loader.enqueue(httpRequest, taskCallback);
                    loader.host = host;
                    hostLoaders.remove(str);
                    hostLoaders.put(host, loader);
                    requestLoader = loader;
                } else {
                    requestLoader = null;
                }
            }
        }
        return requestLoader;
    }
}
