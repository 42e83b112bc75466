package com.hikvision.ys.pub.encrypt

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Stands in for the device SDK's AES helper, written on javax.crypto. Chained modes (CBC) start from a
 * zero IV, so the same key and data always give the same output.
 */
object AESUtils {

    @JvmStatic
    fun encrypt(key: ByteArray, data: ByteArray, transformation: String): ByteArray {
        val cipher = Cipher.getInstance(transformation)
        val secret = SecretKeySpec(key, "AES")
        if (transformation.contains("/ECB/")) {
            cipher.init(Cipher.ENCRYPT_MODE, secret)
        } else {
            cipher.init(Cipher.ENCRYPT_MODE, secret, IvParameterSpec(ByteArray(16)))
        }
        return cipher.doFinal(data)
    }
}
