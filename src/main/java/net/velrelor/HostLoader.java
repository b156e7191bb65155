package net.velrelor;

import android.content.Context;

import app.http.HttpRequest2;
import net.settings.RetryPolicy;
import task.queue.TaskCallback;

import java.util.ArrayDeque;

/**
 * Runs the requests of one host one after another on one thread, each with its URL and retry
 * fallback. It is active while requests wait or run.
 */
public final class HostLoader extends RequestLoader implements Runnable {

    /**
     * The LoaderManager that keeps this loader under its host.
     */
    public interface Listener {
    }

    public final Listener listener;
    public RetryPolicy retryPolicy;
    public String host;
    public volatile boolean active;
    public long lastUsedTime = System.currentTimeMillis();
    private final ArrayDeque<HttpLoaderThread> queue = new ArrayDeque<>();
    private Thread thread;

    public HostLoader(HttpRequest2 request, TaskCallback callback, Context context, Listener listener) {
        super(request, callback, context);
        this.listener = listener;
        enqueue(request, callback);
    }

    public synchronized void enqueue(HttpRequest2 request, TaskCallback callback) {
        queue.add(new HttpLoaderThread(request, callback, context));
        active = true;
    }

    private synchronized HttpLoaderThread next() {
        HttpLoaderThread next = queue.poll();
        if (next == null) {
            active = false;
            thread = null;
        }
        return next;
    }

    @Override
    public void executeRequest() {
        for (HttpLoaderThread next = next(); next != null; next = next()) {
            next.executeRequest();
            lastUsedTime = System.currentTimeMillis();
        }
    }

    @Override
    public synchronized void startThread() {
        if (thread == null) {
            thread = new Thread(this);
            thread.setPriority(request.priority);
            thread.start();
        }
    }

    @Override
    public void run() {
        executeRequest();
    }
}
