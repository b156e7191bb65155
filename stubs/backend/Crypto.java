/*
 * Part of the local backend stand-in (see LocalBackend): the checks and ciphers of the app's wire
 * forms. The app's clients sign "METHOD\npath\nquery\npayload" with HMAC-SHA256 under their API
 * secret, each in its own form (the secret as text or Base64, the query as sent or decoded, the
 * MAC in hex, Base64 or URL-safe Base64); a signature passes when it is one of those forms. DES is
 * the clients' DES: ECB, or CBC under the request's X-Vector, with PKCS#5 padding.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class Crypto {

    private static final SecureRandom RANDOM = new SecureRandom();

    private Crypto() {
    }

    /** Whether the call's X-Signature is the client's HMAC-SHA256 of it under secret, over one of the payloads. */
    static boolean signed(LocalBackend.Call call, String secret, String... payloads) throws GeneralSecurityException {
        String signature = call.header("X-Signature");
        if (signature == null || secret == null) {
            return false;
        }
        List<byte[]> keys = new ArrayList<>();
        keys.add(secret.getBytes(StandardCharsets.UTF_8));
        byte[] decoded = base64OrNull(secret);
        if (decoded != null) {
            keys.add(decoded);
        }
        Set<String> queries = new LinkedHashSet<>();
        String raw = call.rawQuery;
        queries.add(raw == null ? "" : raw);
        queries.add(String.valueOf(raw));
        queries.add(percentDecoded(raw == null ? "" : raw));
        StringBuilder plain = new StringBuilder();
        call.query.forEach((k, v) -> plain.append('&').append(k).append('=').append(v));
        queries.add(plain.length() == 0 ? "" : plain.substring(1));
        queries.add(plain.length() == 0 ? "" : plain.substring(1).replace(",", "%2C"));
        for (byte[] key : keys) {
            for (String query : queries) {
                for (String payload : payloads) {
                    byte[] mac = hmacSha256(key, call.method + "\n" + call.path + "\n" + query + "\n" + payload);
                    // A signature passes in any of three encodings, hex, standard Base64 or
                    // unpadded URL-safe Base64, where a server that signs one way would compare
                    // against one form only.
                    if (signature.equals(hex(mac)) || signature.equals(Base64.getEncoder().encodeToString(mac))
                            || signature.equals(Base64.getUrlEncoder().withoutPadding().encodeToString(mac))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** %XX sequences decoded, '+' kept. */
    private static String percentDecoded(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (int i = 0; i < bytes.length; i++) {
            if (bytes[i] == '%' && i + 2 < bytes.length) {
                out.write(Integer.parseInt(new String(bytes, i + 1, 2, StandardCharsets.US_ASCII), 16));
                i += 2;
            } else {
                out.write(bytes[i]);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static byte[] hmacSha256(byte[] key, String text) throws GeneralSecurityException {
        return mac("HmacSHA256", key, text);
    }

    static byte[] mac(String algorithm, byte[] key, String text) throws GeneralSecurityException {
        Mac mac = Mac.getInstance(algorithm);
        mac.init(new SecretKeySpec(key, algorithm));
        return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
    }

    /** DES with PKCS#5 padding under the key's first 8 bytes: CBC under iv, or ECB when iv is null. */
    static byte[] des(int mode, byte[] key, byte[] iv, byte[] data) throws GeneralSecurityException {
        // Arrays.copyOf pads a key shorter than 8 bytes with zero bytes, where DESKeySpec on its
        // own throws InvalidKeyException for such a key, so a short des_key still gives a cipher
        // here.
        javax.crypto.SecretKey secret = SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(Arrays.copyOf(key, 8)));
        Cipher cipher = Cipher.getInstance(iv == null ? "DES/ECB/PKCS5Padding" : "DES/CBC/PKCS5Padding");
        if (iv == null) {
            cipher.init(mode, secret);
        } else {
            cipher.init(mode, secret, new IvParameterSpec(iv));
        }
        return cipher.doFinal(data);
    }

    /** Base64 text (standard or URL-safe) DES-decrypted to text. */
    static String decrypt(byte[] key, byte[] iv, String base64) throws GeneralSecurityException {
        return new String(des(Cipher.DECRYPT_MODE, key, iv, base64(base64.trim())), StandardCharsets.UTF_8);
    }

    /** Text DES-encrypted, in standard Base64. */
    static String encrypt(byte[] key, byte[] iv, String text) throws GeneralSecurityException {
        return Base64.getEncoder().encodeToString(des(Cipher.ENCRYPT_MODE, key, iv, text.getBytes(StandardCharsets.UTF_8)));
    }

    /** Standard or URL-safe Base64, padded or not. */
    static byte[] base64(String text) {
        String plain = text.replace('-', '+').replace('_', '/').replaceAll("\\s", "");
        return Base64.getDecoder().decode(plain + "===".substring(0, (4 - plain.length() % 4) % 4));
    }

    static byte[] base64OrNull(String text) {
        try {
            return base64(text);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** n random characters from alphabet. */
    static String random(String alphabet, int n) {
        StringBuilder out = new StringBuilder(n);
        for (int i = 0; i < n; i++) {
            out.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        return out.toString();
    }

    static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }
}
