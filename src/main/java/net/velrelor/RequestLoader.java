/*
 * Stores a request, the callback it reports to and a context, all final, so one loader only ever
 * handles the request it was built with. Subclasses decide how and where that request runs.
 */
package net.velrelor;

import android.content.Context;

import app.http.HttpRequest2;
import task.queue.TaskCallback;

/**
 * Runs requests of the task queue and reports each to its callback: at once on the caller's
 * thread (executeRequest) or on the loader's own thread (startThread).
 */
public abstract class RequestLoader {
    public final HttpRequest2 request;
    public final TaskCallback callback;
    public final Context context;

    public RequestLoader(HttpRequest2 request, TaskCallback callback, Context context) {
        this.request = request;
        this.callback = callback;
        this.context = context;
    }

    public abstract void executeRequest();

    public abstract void startThread();
}
