/*
 * Decrypts Base64 text with DES under the static key desKey and returns the plaintext as UTF-8.
 * Any checked failure escapes undeclared through sneakyThrow.
 */
package util.crypto;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.apache.commons.codec.binary.Base64;

public final class DesDecryptor {
    public static String desKey = "DES_KEY_PLACEHOLDER";

    public static String decrypt(String strMi) {

        try {
            // The key bytes use the platform default charset. DESKeySpec takes the first eight of
            // them and throws if there are fewer.
            DESKeySpec dks = new DESKeySpec(desKey.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(dks);
            // A bare DES name leaves the cipher mode and padding to the provider's default.
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] decryptedWithoutPadding = cipher.doFinal(Base64.decodeBase64(strMi.getBytes(Charset.forName("UTF-8"))));
            String decrypted;
            decrypted = new String(decryptedWithoutPadding, "utf-8");
            return decrypted;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
