/*
 * Common contract for turning raw bytes into a decrypted string.
 */
package app.crypto;

public interface Decryptor {
    String decrypt(byte[] data);
}
