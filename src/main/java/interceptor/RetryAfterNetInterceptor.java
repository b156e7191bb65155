/*
 * Forwards each request without its "retry_after_net_ok_key" header and reports the outcome under
 * that header's value to the shared RetryScheduler. A thrown error is reported as a failure and
 * rethrown, and a returned response counts as success. Failures are queued by the scheduler and
 * run again once the network is reported connected.
 */
package interceptor;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class RetryAfterNetInterceptor implements Interceptor {
    public final Context appContext;

    public RetryAfterNetInterceptor(Context context) {
        // Only the application context is kept, and it is later given to the RetryScheduler this
        // class may create.
        this.appContext = context.getApplicationContext();
    }

    @Override public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String tag = request.header("retry_after_net_ok_key");
        request = request.newBuilder().removeHeader("retry_after_net_ok_key").build();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (Throwable t) {
            // The scheduler is created lazily with a double-checked lock, so concurrent first
            // failures build only one instance.
            if (RetryScheduler.instance == null) {
                synchronized (RetryScheduler.class) {
                    if (RetryScheduler.instance == null) {
                        RetryScheduler.instance = new RetryScheduler(appContext);
                    }
                }
            }
            // Reporting false moves a pending entry into the retry queue before the error goes on
            // to the caller.
            RetryScheduler.instance.finish(tag, false);
            throw t;
        }
        if (RetryScheduler.instance == null) {
            synchronized (RetryScheduler.class) {
                if (RetryScheduler.instance == null) {
                    RetryScheduler.instance = new RetryScheduler(appContext);
                }
            }
        }
        // A null response counts as a failure, so a pending entry is queued for retry.
        RetryScheduler.instance.finish(tag, response != null);
        return response;
    }
}
