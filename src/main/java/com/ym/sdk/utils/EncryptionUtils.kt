package com.ym.sdk.utils

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object EncryptionUtils {
    private const val ALGORITHM = "AES"
    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"

    /** AES 로 암호화 한다.
     * @param key 암호화에 필요한 키
     * @param iv 초기화 벡터
     * @param text 암호화할 문자열
     */
    fun encrypt(key: String, iv: String, text: String): String{
        // The key must encode to 16, 24 or 32 bytes and the iv to exactly 16, or init throws.
        val secretKeySpec = SecretKeySpec(key.toByteArray(), ALGORITHM)
        val cipher: Cipher = Cipher.getInstance(TRANSFORMATION)
        val ivParameterSpec = IvParameterSpec(iv.toByteArray())
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec)

        // PKCS5 pads to the next 16-byte block, so a 5-byte text gives 16 bytes, which is 24
        // Base64 characters.
        val encryptedData = cipher.doFinal(text.toByteArray())

        /** NO_WRAP : 개행문자를 추가해서 인코딩하지 않는다. */
        return Base64.encodeToString(encryptedData, Base64.NO_WRAP)
    }

    /** AES 로 암호화된 txt 를 복호화한다.
     * @param key 암호화에 필요한 키
     * @param iv 초기화 벡터
     * @param encryptedText 복호화할 문자열
     */
    fun decrypt(key: String, iv: String, encryptedText: String): String{
        val secretKeySpec = SecretKeySpec(key.toByteArray(), ALGORITHM)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        val ivParameterSpec = IvParameterSpec(iv.toByteArray())
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec)

        // Expects the NO_WRAP Base64 from encrypt. A wrong key or iv usually fails with
        // BadPaddingException.
        val decodedData = Base64.decode(encryptedText, Base64.NO_WRAP)
        val decryptedData = cipher.doFinal(decodedData)

        return String(decryptedData, Charsets.UTF_8)
    }
}
