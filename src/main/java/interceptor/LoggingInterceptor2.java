/*
 * Describes requests that carry a "log_switch_key" header and lets every other request through
 * untouched. For a tagged request it drops Accept-Encoding, reads the request body, times the
 * call, peeks at the response body and formats text for request and response. The response passed
 * back up the chain is the one from the network, and its body can still be read.
 */
package interceptor;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

public final class LoggingInterceptor2 implements Interceptor {

    public static final LoggingInterceptor2 INSTANCE = new LoggingInterceptor2();

    @Override public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();

        // Untagged requests skip every step below, including the Accept-Encoding removal.
        if (request.header("log_switch_key") == null) {
            return chain.proceed(request);
        }
        request = request.newBuilder().removeHeader("Accept-Encoding").build();
        long t1 = System.nanoTime();
        String content = null;
        if (request.body() != null) {
            try {
                // The body is written to an in-memory buffer and read as UTF-8. An IOException
                // leaves content null, and String.format prints that as "null".
                Request copy = request.newBuilder().build();
                Buffer buffer = new Buffer();
                copy.body().writeTo(buffer);
                content = buffer.readUtf8();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // chain.connection() is null when this runs as an application interceptor, and then it is
        // printed as an empty string.
        String str1 = String.format(
            "%d发送请求 %s  %n" +
                "CacheControl:%s %n" +
                "body: %s %n" +
                "non connection: %s %n" +
                "报文headers:%n%s"
            , request.hashCode(), request.url(), request.cacheControl(), content, chain.connection() == null ? "" : chain.connection().toString(), request.headers());
        Response response;
        try {
            // A network IOException is rethrown unchanged after the request URL and stack trace
            // are formatted.
            response = chain.proceed(request);
        } catch (IOException e) {
            Objects.toString(request.url());
            Objects.toString(request.url());
            Log.getStackTraceString(e);
            throw e;
        }

        long t2 = System.nanoTime();

        // peekBody copies at most 1048576 bytes without using up the body. For example, a
        // 7000-character body splits into chunks of 3072, 3072 and 856.
        String responseBody = response.peekBody(1048576).string();
        String[] stringArr = splitString(responseBody, 3072);

        response.cacheResponse();
        Objects.toString(request.url());
        // Elapsed time is nanoseconds divided by 1e6, so 2,500,000 ns prints as "2.5ms".
        String str = String.format(
            "%d接收响应: [%s] %n" +
                "响应码：%d %n" +
                "耗时：%.1fms, from %s %n" +
                "请求CacheControl:%s %n" +
                "报文headers：%n%s"
            , request.hashCode(), response.request().url(),
            response.code(), (t2 - t1) / 1e6d, response.cacheResponse() != null ? "cache" : "network", response.request().cacheControl(), response.headers());
        // Only the first chunk, at most 3072 characters, goes into this text.
        String str2 = String.format(
            "%d接收响应: [%s] %n" +
                "返回数据:【%s】"
            , request.hashCode(), response.request().url(), stringArr[0]);

        return response;
    }

    /**
     * Cuts body into pieces of maxLength, with the last piece holding the remainder. A null or
     * empty body gives a one-element array holding "", so index 0 always exists.
     */
    private static String[] splitString(String body, int maxLength) {
        if (!TextUtils.isEmpty(body)) {
            int i = body.length();
            int j = i / maxLength;
            int k = i % maxLength;
            if (k != 0) {
                j++;
            }
            String[] arrayOfString = new String[j];
            for (int m = 0; m < j - 1; m++) {
                arrayOfString[m] = body.substring(m * maxLength, (m + 1) * maxLength);
            }
            // When the length divides evenly, the last piece is a full one, for example 6144 with
            // 3072 gives two full pieces.
            arrayOfString[j - 1] = body.substring((j - 1) * maxLength);
            return arrayOfString;
        }
        return new String[]{""};
    }

}
