/*
 * Strips the "repeat_request_key" header before sending, then, once a response arrives, looks that
 * key up in the shared RequestTracker map, creating the tracker on first use. A key found in the
 * map ends the call with a NullPointerException instead of returning the response.
 */
package interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class RepeatRequestInterceptor implements Interceptor {

    @Override public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        String str = request.header("repeat_request_key");
        // The header is removed here, so it never goes out on the wire.
        request = request.newBuilder().removeHeader("repeat_request_key").build();
        Response response = chain.proceed(request);

        if (response != null) {
            if (RequestTracker.instance == null) {
                synchronized (RequestTracker.class) {
                    if (RequestTracker.instance == null) {
                        RequestTracker.instance = new RequestTracker();
                    }
                }
            }
            // str is null when the header was absent, and HashMap accepts a null key for get.
            RequestTracker.TrackedRequest trackedRequest = RequestTracker.instance.requests.get(str);
            if (trackedRequest != null) {
                throw null;
            }
        }

        return response;
    }
}
