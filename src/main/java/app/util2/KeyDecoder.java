/*
 * decode never returns: every call throws UnsupportedOperationException, which its throws
 * Exception clause covers.
 */
package app.util2;

/**
 * The ciphers' hidden key literals are emptied in this source and are not decoded here: every
 * call fails, and the ciphers keep an empty key (they then send text as it is).
 */
public final class KeyDecoder {

    public static String decode(String encoded) throws Exception {
        throw new UnsupportedOperationException("hidden keys are not decoded");
    }
}
