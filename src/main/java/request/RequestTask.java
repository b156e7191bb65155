/*
 * Runs synchronously on whichever thread calls run.
 */
package request;

import app.compose.Callback;
import app.compose.Dispatcher;
import app.http2.HttpRequest2;

/**
 * One request of the Dispatcher's queue: runs it and hands the response or the exception to the
 * callback, then frees its slot.
 */
public final class RequestTask implements Runnable {
    public final HttpRequest2 request;
    public final Callback callback;

    public RequestTask(HttpRequest2 request, Callback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // An exception thrown by onSuccess itself is also caught below, so onFailure can
            // follow onSuccess.
            callback.onSuccess(request.execute());
        } catch (Exception e) {
            callback.onFailure(e);
        } finally {
            // Sits in finally so the queue slot is released whether the request or a callback
            // throws.
            Dispatcher.getInstance().queue.finished(this);
        }
    }
}
