package http;

import java.nio.charset.StandardCharsets;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

import app.crypto.DesCipher;
import app.holder.ValueHolder;
import app.net.ResponseHandler;
import app.util2.ErrorReporter;

/**
 * Reads a reply body and decrypts it with the request's cipher (its own decrypt, which some ciphers
 * override). A cipher with an empty key sent its request as it was, so the reply is read as it is
 * too.
 */
public final class ResponseDecoder implements ResponseHandler {
    public DesCipher cipher;

    @Override
    public ValueHolder parseResponse(HttpResponse response) {
        try {
            byte[] content = EntityUtils.toByteArray(response.getEntity());
            if (cipher == null || ErrorReporter.isBlankString(cipher.key)) {
                return new ValueHolder(new String(content, StandardCharsets.UTF_8));
            }
            return new ValueHolder(cipher.decrypt(content));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
