/*
 * A DesCipher with a null key whose decryptString returns its input unchanged.
 */
package app.crypto;

public final class IdentityCipher extends DesCipher {

    public IdentityCipher() {
        super(null);
    }

    @Override
    public String decryptString(String str) {
        return str;
    }
}
