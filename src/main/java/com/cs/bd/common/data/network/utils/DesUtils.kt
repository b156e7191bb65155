/*
 * Encrypts and decrypts strings with DES in CBC mode. The caller supplies the key bytes and a
 * string whose bytes become the IV. encrypt returns URL-safe Base64 without padding. commons-codec
 * decodeBase64 accepts both the standard and the URL-safe alphabet, so encrypt output decrypts
 * with the same key and offset.
 */
package com.cs.bd.common.data.network.utils

import org.apache.commons.codec.binary.Base64
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import javax.crypto.spec.IvParameterSpec

internal object DesUtils {

    fun decrypt(data: String, offset: String, key: ByteArray): String {
        val cipher = Cipher.getInstance("DES/CBC/PKCS7Padding")
        // DESKeySpec uses the first 8 key bytes and throws InvalidKeyException if fewer are given.
        val desKeySpec = DESKeySpec(key)
        val keyFactory = SecretKeyFactory.getInstance("DES")
        val secretKey = keyFactory.generateSecret(desKeySpec)
        // The offset must encode to exactly 8 bytes, or cipher.init rejects the IV.
        val ivParameterSpec = IvParameterSpec(offset.toByteArray())
        cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec)
        val decrypt = cipher.doFinal(Base64.decodeBase64(data))
        return String(decrypt)
    }

    fun encrypt(data: String, offset: String, key: ByteArray): String {
        val cipher = Cipher.getInstance("DES/CBC/PKCS7Padding")
        val desKeySpec = DESKeySpec(key)
        val keyFactory = SecretKeyFactory.getInstance("DES")
        val secretKey = keyFactory.generateSecret(desKeySpec)
        val ivParameterSpec = IvParameterSpec(offset.toByteArray())
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec)
        val encrypt = cipher.doFinal(data.toByteArray())
        return Base64.encodeBase64URLSafeString(encrypt)
    }
}
