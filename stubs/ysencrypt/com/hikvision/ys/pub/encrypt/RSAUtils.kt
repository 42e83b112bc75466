package com.hikvision.ys.pub.encrypt

import android.util.Base64
import java.math.BigInteger
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.interfaces.RSAPrivateKey
import java.security.interfaces.RSAPublicKey
import java.security.spec.PKCS8EncodedKeySpec
import javax.crypto.Cipher

/**
 * Stands in for the device SDK's RSA helper (a key pair kept in a map, keys handed around as Base64 text),
 * written on the JDK's java.security / javax.crypto.
 */
object RSAUtils {

    private const val PUBLIC_KEY = "RSAPublicKey"
    private const val PRIVATE_KEY = "RSAPrivateKey"
    private const val KEY_SIZE = 1024
    private const val TRANSFORMATION = "RSA/ECB/PKCS1Padding"

    /** A fresh RSA key pair, under the map keys the getters below read. */
    @JvmStatic
    fun genKeyPair(): Map<String, Any> {
        val generator = KeyPairGenerator.getInstance("RSA")
        generator.initialize(KEY_SIZE)
        val pair = generator.generateKeyPair()
        return mapOf(PUBLIC_KEY to pair.public, PRIVATE_KEY to pair.private)
    }

    @JvmStatic
    fun generateKeys(): Map<String, Any> = genKeyPair()

    /** The public key, X.509-encoded, as Base64 text. */
    @JvmStatic
    fun getPublicKey(keys: Map<String, Any>): String =
        Base64.encodeToString((keys[PUBLIC_KEY] as RSAPublicKey).encoded, Base64.NO_WRAP)

    /** The public key's modulus as unsigned big-endian bytes (the form a device takes it in). */
    @JvmStatic
    fun getPublicKeyBytes(keys: Map<String, Any>): ByteArray =
        unsigned((keys[PUBLIC_KEY] as RSAPublicKey).modulus)

    /** The private key, PKCS#8-encoded, as Base64 text. */
    @JvmStatic
    fun getPrivateKey(keys: Map<String, Any>): String =
        Base64.encodeToString((keys[PRIVATE_KEY] as RSAPrivateKey).encoded, Base64.NO_WRAP)

    /** Decrypts [data] with the private key given as [getPrivateKey] text. */
    @JvmStatic
    fun decryptByPrivateKey(data: ByteArray, privateKey: String): ByteArray {
        val spec = PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT))
        val key = KeyFactory.getInstance("RSA").generatePrivate(spec)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, key)
        return cipher.doFinal(data)
    }

    private fun unsigned(value: BigInteger): ByteArray {
        val bytes = value.toByteArray()
        return if (bytes.size > 1 && bytes[0].toInt() == 0) bytes.copyOfRange(1, bytes.size) else bytes
    }
}
