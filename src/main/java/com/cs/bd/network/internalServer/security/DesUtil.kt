/*
 * Turns UTF-8 strings into DES ciphertext bytes and back, in two pairs. One pair has no IV and
 * uses the provider's default DES transformation. The other uses CBC with PKCS5 padding and an
 * explicit IV. Every method builds a fresh key and Cipher per call, so no cipher state is shared
 * between calls.
 */
package com.cs.bd.network.internalServer.security

import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.security.spec.AlgorithmParameterSpec
import java.security.spec.InvalidKeySpecException
import java.util.Arrays
import java.util.Locale

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import javax.crypto.spec.IvParameterSpec

import kotlin.text.Charsets

import okhttp3.internal.and

class DesUtil {

    companion object {

        /**
         * Eight random bytes, created once when the companion initialises, so the value differs on
         * each process run.
         */
        private var iv: AlgorithmParameterSpec = IvParameterSpec(getIv())

        /**
         * Hex-encodes two uppercase digits per byte, and a null array yields an empty string; for
         * example, bytes 10 and -1 give "0AFF".
         */
        private fun byte2String(b: ByteArray?): String {
            val hs = StringBuilder()
            var stmp: String
            var n = 0
            while (b != null && n < b.size) {
                // Masking with 0xFF maps the signed byte to 0..255, so -1 becomes "ff" rather than
                // "ffffffff"; a single-digit value such as "a" then gets a leading zero.
                stmp = Integer.toHexString(b[n] and 0XFF)
                if (stmp.length == 1) hs.append('0')
                hs.append(stmp)
                n++
            }
            return hs.toString().uppercase(Locale.CHINA)
        }

        private fun getIv(): ByteArray {
            // Eight bytes is the DES block size, which is the IV length CBC requires.
            val buf = ByteArray(8)
            val sr = SecureRandom()
            sr.nextBytes(buf)
            return buf
        }

        @JvmStatic
        @Throws(
            InvalidAlgorithmParameterException::class,
            InvalidKeyException::class,
            NoSuchAlgorithmException::class,
            InvalidKeySpecException::class,
            BadPaddingException::class,
            IllegalBlockSizeException::class,
            NoSuchPaddingException::class
        )
        fun encrypt(data: String, offset: String, key: ByteArray): ByteArray {
            var key = key
            // Arrays.copyOf forces exactly 8 bytes: a shorter key is zero-padded and a longer one
            // truncated, so a 12-byte key uses only its first 8 and DESKeySpec never gets too few
            // bytes.
            key = Arrays.copyOf(key, 8)
            val desKeySpec = DESKeySpec(key)
            val keyFactory = SecretKeyFactory.getInstance("DES")
            val securekey = keyFactory.generateSecret(desKeySpec)
            val cipher = Cipher.getInstance("DES/CBC/PKCS5Padding")
            // The IV is the UTF-8 bytes of offset and must be exactly 8 bytes, or init throws
            // InvalidAlgorithmParameterException; an 8-character ASCII string fits.
            cipher.init(Cipher.ENCRYPT_MODE, securekey, IvParameterSpec(offset.toByteArray(Charsets.UTF_8)))
            // PKCS5 padding rounds the output up to the next multiple of 8: 5 data bytes give 8
            // and exactly 8 give 16.
            return cipher.doFinal(data.toByteArray(Charsets.UTF_8))
        }

        @JvmStatic
        fun encrypt(data: String, key: ByteArray): ByteArray {
            var key = key
            key = Arrays.copyOf(key, 8)
            val desKeySpec = DESKeySpec(key)
            val keyFactory = SecretKeyFactory.getInstance("DES")
            val securekey = keyFactory.generateSecret(desKeySpec)
            // Plain "DES" takes the provider's default mode and padding and no IV, so only
            // decrypt(src, key) on the same provider reverses it.
            val cipher = Cipher.getInstance("DES")
            cipher.init(Cipher.ENCRYPT_MODE, securekey)
            return cipher.doFinal(data.toByteArray(Charsets.UTF_8))
        }

        @JvmStatic
        fun decrypt(src: ByteArray, key: ByteArray): String {
            var key = key
            key = Arrays.copyOf(key, 8)
            val desKeySpec = DESKeySpec(key)
            val keyFactory = SecretKeyFactory.getInstance("DES")
            val securekey = keyFactory.generateSecret(desKeySpec)
            val cipher = Cipher.getInstance("DES")
            cipher.init(Cipher.DECRYPT_MODE, securekey)
            // A wrong key or altered input typically fails here with BadPaddingException.
            val decryptedResult = cipher.doFinal(src)
            return String(decryptedResult, Charsets.UTF_8)
        }

        @JvmStatic
        @Throws(
            InvalidAlgorithmParameterException::class,
            InvalidKeyException::class,
            NoSuchAlgorithmException::class,
            InvalidKeySpecException::class,
            BadPaddingException::class,
            IllegalBlockSizeException::class,
            NoSuchPaddingException::class
        )
        fun decrypt(src: ByteArray, offset: ByteArray, key: ByteArray): String {
            var key = key
            key = Arrays.copyOf(key, 8)
            val desKeySpec = DESKeySpec(key)
            val keyFactory = SecretKeyFactory.getInstance("DES")
            val securekey = keyFactory.generateSecret(desKeySpec)
            val cipher = Cipher.getInstance("DES/CBC/PKCS5Padding")
            // Unlike encrypt, offset arrives as raw bytes; pass offset.toByteArray(UTF_8) to
            // reverse encrypt(data, offset, key).
            cipher.init(Cipher.DECRYPT_MODE, securekey , IvParameterSpec(offset))
            val decryptedResult = cipher.doFinal(src)
            return String(decryptedResult, Charsets.UTF_8)
        }
    }
}
