/*
 * Decrypts a whole file with AES/ECB/PKCS5Padding and writes the plaintext to outputPath, using
 * the key string's bytes directly as the key. It returns that File, or null on an empty key, a
 * missing input file or any exception.
 */
package com.ym.sdk.utils

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object FileUtils {

    @Throws(IOException::class)
    fun decryptFile(
        key: String,
        inputFile: File,
        outputPath: String
    ): File? {

        var fis: FileInputStream? = null
        var fos: FileOutputStream? = null

        try {
            if (key.isEmpty() || !inputFile.exists()) {
                return null
            }
            val outputFile = File(outputPath).apply {
                if (!exists()) {
                    createNewFile()
                }
            }

            val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
            // AES accepts only 16, 24 or 32 key bytes; any other length throws here, and the
            // method returns null.
            cipher.init(
                Cipher.DECRYPT_MODE,
                SecretKeySpec(key.toByteArray(), "AES")
            )

            fis = FileInputStream(inputFile)
            fos = FileOutputStream(outputFile)
            // The input is read fully into memory and decrypted in a single doFinal call.
            fos.write(cipher.doFinal(fis.readBytes()))
            return outputFile
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        } finally {
            fis?.close()
            fos?.close()
        }
    }
}
