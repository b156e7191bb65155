/*
 * Static helpers only. desKeyBytes picks the caller's key or falls back to the global desKey, and
 * encodeToString turns bytes into Base64 text with commons-codec.
 */
package codec;

import org.apache.commons.codec.binary.Base64;

import java.nio.charset.StandardCharsets;

import util.crypto.DesDecryptor;

/**
 * Byte codecs of the HTTP client (app.http2.HttpRequest2).
 */
public final class Codecs {
    private Codecs() {
    }

    public static final class ByteEncoder {
        private ByteEncoder() {
        }

        /**
         * The DES key of an encrypted body: the key given, else the AB DES key
         * (DesDecryptor.desKey, which AbTestRequest sets from cfg_commerce_ab_key).
         */
        public static byte[] desKeyBytes(byte[] key) {
            // The fallback reads DesDecryptor.desKey at each call, so a key set later is used, and
            // its text becomes bytes as UTF-8.
            return key != null ? key : DesDecryptor.desKey.getBytes(StandardCharsets.UTF_8);
        }

        public static String encodeToString(byte[] bytes) {
            return Base64.encodeBase64String(bytes);
        }
    }
}
