package task.queue;

import app.holder.ValueHolder;
import app.http.HttpRequest2;

/**
 * Receives the outcome of one queued HttpRequest2.
 */
public interface TaskCallback {
	void onFinished(HttpRequest2 result, ValueHolder holder);

	void cancel(HttpRequest2 holder);

	void onFailed(HttpRequest2 request, int code);

	/**
	 * Called on the loader's thread before the request is sent.
	 */
	default void prepareRequest(HttpRequest2 request) {
	}
}
