/*
 * Builds string ciphers and runs them. create maps an integer type to a subclass, and each
 * subclass fixes its key in its constructor. decrypt reads the bytes as UTF-8 and passes the text
 * to decryptString, which Base64-decodes it and applies DES with that key. encrypt runs the
 * reverse path and Base64-encodes the result. The key-based subclasses differ only in where the
 * key comes from, except LibCipher, which hands both directions to HttpLog.
 */
package app.crypto;

import ad.chain.AdListenerHolder;
import app.env.FaceEngine;
import app.env.KeySwitch;
import app.util2.ErrorReporter;
import app.util2.KeyDecoder;
import com.cs.bd.commerce.util.CommonUtils;
import util.crypto.HttpLog;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public abstract class DesCipher implements Decryptor {
    public final String key;

    public DesCipher(String key) {
        this.key = key;
    }

    /**
     * Types 1 to 5 and 8 pick the matching subclass; any other nonzero value, such as 6, 9 or -1,
     * gets an IdentityCipher, whose decryptString returns its input. Each call builds a new
     * instance.
     */
    public static DesCipher create(int type, Context context) {
        switch (type) {
            case 0:
                // Type 0 is not a valid cipher type
                throw null;
            case 1:
                return new EmptyKeyCipher();
            case 2:
                return new DesDefaultCipher(context);
            case 3:
                return new DesKeyCipher(context);
            case 4:
                return new DesPreloadCipher(context);
            case 5:
                return new DesFallbackCipher(context);
            default:
                if (type == 8) {
                    return new LibCipher(context);
                }
                return new IdentityCipher();
        }
    }

    @Override
    public String decrypt(byte[] data) {
        return decryptString(new String(data, StandardCharsets.UTF_8));
    }

    public String decryptString(String encrypted) {
        // Input that ErrorReporter.isBlankString judges blank comes back as is, before the key is
        // touched.
        if (!ErrorReporter.isBlankString(encrypted)) {
            try {
                // DESKeySpec uses the first eight bytes of the key in the default charset and
                // throws if fewer exist, which the catch turns into null.
                DESKeySpec keySpec = new DESKeySpec(this.key.getBytes());
                SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
                SecretKey secretKey = keyFactory.generateSecret(keySpec);
                Cipher cipher = Cipher.getInstance("DES");
                // Mode 2 is Cipher.DECRYPT_MODE; Base64 flag 2 is NO_WRAP, the form encrypt emits.
                cipher.init(2, secretKey);
                byte[] decrypted = cipher.doFinal(Base64.decode(encrypted, 2));
                return new String(decrypted, "");
            } catch (Throwable error) {
                if (CommonUtils.debug) {
                    synchronized (CommonUtils.class) {
                    }
                }
                return null;
            }
        }
        return encrypted;
    }

    public String encrypt(String input) {
        // Unlike decryptString, this checks the key, not the input: with a blank key the plaintext
        // comes back unchanged.
        if (!ErrorReporter.isBlankString(this.key)) {
            try {
                DESKeySpec keySpec = new DESKeySpec(this.key.getBytes());
                SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
                SecretKey secretKey = keyFactory.generateSecret(keySpec);
                Cipher cipher = Cipher.getInstance("DES");
                cipher.init(1, secretKey);
                byte[] encrypted = cipher.doFinal(input.getBytes(""));
                return Base64.encodeToString(encrypted, 2);
            } catch (Throwable error) {
                if (CommonUtils.debug) {
                    synchronized (CommonUtils.class) {
                    }
                }
                return null;
            }
        }
        return input;
    }

    public static final class LibCipher extends DesCipher {
        public LibCipher(Context context) {
            // KeySwitch.usePrimary is read only here, so a later flip of the switch does not
            // change this instance's key.
            super(KeySwitch.usePrimary ? AdListenerHolder.getInstance(context).config.primaryKey : AdListenerHolder.getInstance(context).config.secondaryKey);
        }

        @Override
        public String encrypt(String data) {
            try {
                return HttpLog.desEncrypt(data, this.key);
            } catch (Exception e) {
                e.printStackTrace();
                return data;
            }
        }

        @Override
        public String decrypt(byte[] data) {
            try {
                return HttpLog.desDecrypt(this.key, data);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    public static final class DesKeyCipher extends DesCipher {
        /**
         * Decoded once by the static block at class load and shared by every instance; it stays
         * empty if KeyDecoder throws.
         */
        public static final String decodedKey;

        static {
            String key = "";
            try {
                key = KeyDecoder.decode("");
            } catch (Exception e) {
                e.printStackTrace();
            }
            decodedKey = key;
        }

        public DesKeyCipher(Context context) {
            // An empty key replaces the decoded one whenever FaceEngine.isAvailable reports true
            // for the context.
            super(FaceEngine.isAvailable(context) ? "" : decodedKey);
        }
    }

    public static final class DesPreloadCipher extends DesCipher {
        /**
         * Same one-time decoding and empty fallback as DesKeyCipher.
         */
        public static final String preloadKey;

        static {
            String key = "";
            try {
                key = KeyDecoder.decode("");
            } catch (Exception e) {
                e.printStackTrace();
            }
            preloadKey = key;
        }

        public DesPreloadCipher(Context context) {
            super(FaceEngine.isAvailable(context) ? "" : preloadKey);
        }
    }

    public static final class DesFallbackCipher extends DesCipher {
        /**
         * Same one-time decoding and empty fallback as DesKeyCipher.
         */
        public static final String fallbackKey;

        static {
            String key = "";
            try {
                key = KeyDecoder.decode("");
            } catch (Exception e) {
                e.printStackTrace();
            }
            fallbackKey = key;
        }

        public DesFallbackCipher(Context context) {
            super(FaceEngine.isAvailable(context) ? "" : fallbackKey);
        }
    }

    public static final class DesDefaultCipher extends DesCipher {
        /**
         * Same one-time decoding and empty fallback as DesKeyCipher.
         */
        public static final String defaultKey;

        static {
            String key = "";
            try {
                key = KeyDecoder.decode("");
            } catch (Exception e) {
                e.printStackTrace();
            }
            defaultKey = key;
        }

        public DesDefaultCipher(Context context) {
            super(FaceEngine.isAvailable(context) ? "" : defaultKey);
        }
    }

    public static final class EmptyKeyCipher extends DesCipher {
        public EmptyKeyCipher() {
            super("");
        }
    }
}
