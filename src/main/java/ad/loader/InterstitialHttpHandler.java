/*
 * Loads MoPub interstitials and turns an HTTP response body into bytes wrapped in a ValueHolder. A
 * chunked body is read until the stream ends. Otherwise exactly the declared content length is
 * read.
 */
package ad.loader;

import com.mopub.mobileads.MoPubInterstitial;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

import app.holder.ValueHolder;
import app.net.ResponseHandler;

public final class InterstitialHttpHandler implements InterstitialLoader, ResponseHandler {

    @Override
    public final void loadInterstitial(MoPubInterstitial interstitial) {
        interstitial.load();
    }

    @Override
    public final ValueHolder parseResponse(HttpResponse httpResponse) {
        try {
            byte[] resultContent;
            final HttpEntity entity = httpResponse.getEntity();
            InputStream inputStream = entity.getContent();
            DataInputStream dataStream = new DataInputStream(inputStream);
            if (entity.isChunked()) {
                ByteArrayOutputStream litter = new ByteArrayOutputStream();
                byte[] tmp = new byte[1024];
                int l = -1;
                while ((l = dataStream.read(tmp)) != -1) {
                    litter.write(tmp, 0, l);
                }
                resultContent = litter.toByteArray();
            } else {
                long total = entity.getContentLength();
                // getContentLength returns a negative value when the length is unknown, so both
                // unknown and zero-length bodies return null instead of a holder.
                if (total <= 0) {
                    return null;
                }
                ByteArrayOutputStream content = new ByteArrayOutputStream();
                byte[] tmp = new byte[1024];
                long remaining = total;
                while (remaining > 0) {
                    // Each read asks for at most the bytes still owed, so nothing past the
                    // declared length is consumed; for a length of 2500 the reads are 1024, 1024
                    // and 452.
                    int l = dataStream.read(tmp, 0, (int) Math.min(tmp.length, remaining));
                    if (l == -1) {
                        throw new EOFException();
                    }
                    content.write(tmp, 0, l);
                    remaining -= l;
                }
                resultContent = content.toByteArray();
            }
            return new ValueHolder(resultContent);
        } catch (Throwable e) {
            // rethrow throws the original Throwable unchanged, including the EOFException above,
            // even though parseResponse declares no checked exceptions; this throw only satisfies
            // the compiler.
            throw rethrow(e);
        }
    }

    /**
     * 不经包装地重新抛出受检异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
