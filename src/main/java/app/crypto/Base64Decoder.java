/*
 * Decodes standard Base64 text and builds a string from the bytes with the platform default
 * charset.
 */
package app.crypto;

import android.util.Base64;

import java.nio.charset.Charset;

public final class Base64Decoder {
    public static final Charset charset = Charset.defaultCharset();

    public static String decode(String encoded) {
        return new String(Base64.decode(encoded, Base64.DEFAULT), charset);
    }
}
