/*
 * Rebuilds each outgoing request without any Accept-Encoding header and passes it down the chain
 * with nothing else changed.
 */
package interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class IdentityEncodingInterceptor implements Interceptor {

    @Override public Response intercept(Chain chain) throws IOException {
        Request request = chain
                .request()
                .newBuilder()
                .removeHeader("Accept-Encoding")
                .build();
        return chain.proceed(request);
    }
}
