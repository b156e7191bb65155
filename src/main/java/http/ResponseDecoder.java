package http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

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
            HttpEntity entity = response.getEntity();
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            try (InputStream in = entity.getContent()) {
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    content.write(buffer, 0, read);
                }
            }
            if (cipher == null || ErrorReporter.isBlankString(cipher.key)) {
                return new ValueHolder(new String(content.toByteArray(), StandardCharsets.UTF_8));
            }
            return new ValueHolder(cipher.decrypt(content.toByteArray()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
