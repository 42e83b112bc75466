package com.daltezo.plugin.hik_router_plugin

import androidx.test.core.app.ApplicationProvider
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigInteger
import java.security.KeyFactory
import java.security.spec.RSAPublicKeySpec
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** The router plugin's channel, called as the Flutter side calls it once the engine attached the plugin. */
@RunWith(RobolectricTestRunner::class)
class DalteZoPluginTest {

    private val engine = DartExecutor()

    @Before
    fun attach() {
        DalteZoPlugin().onAttachedToEngine(
            FlutterPlugin.FlutterPluginBinding(ApplicationProvider.getApplicationContext(), engine)
        )
    }

    private fun call(method: String, args: Any?): Any? {
        var answer: Any? = "no answer"
        MethodChannel(engine, "hik_router_plugin").invokeMethod(method, args, object : MethodChannel.Result {
            override fun success(result: Any?) { answer = result }
            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) { answer = "error $errorCode" }
            override fun notImplemented() { answer = "not implemented" }
        })
        return answer
    }

    /** Encrypts [password] for the router's challenge; answers the answer's hex length and the password the router reads back. */
    private fun encryptForRouter(password: String): Pair<Int, String> {
        // The app makes its RSA pair and hands the router the modulus (hex, then Base64).
        @Suppress("UNCHECKED_CAST")
        val keys = call("publicKeyBase64AndPrivateKey", null) as Map<String, String>
        val modulus = BigInteger(String(Base64.getDecoder().decode(keys["publicKeyBase64"])), 16)
        val publicKey = KeyFactory.getInstance("RSA").generatePublic(RSAPublicKeySpec(modulus, BigInteger.valueOf(65537)))

        // The router answers with its AES key (hex) encrypted to that key, as Base64 of hex.
        val aesKeyHex = "00112233445566778899aabbccddeeff"
        val rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.ENCRYPT_MODE, publicKey) }
        val challenge = rsa.doFinal(aesKeyHex.toByteArray()).joinToString("") { "%02x".format(it) }
        val encrypted = call(
            "getPasswordEncrypt",
            mapOf("challengeResponse" to Base64.getEncoder().encodeToString(challenge.toByteArray()),
                "privateKey" to keys["privateKey"], "password" to password)
        ) as String

        // The router reads the password back from the AES blocks after the challenge block.
        val hex = String(Base64.getDecoder().decode(encrypted))
        val blocks = hex.substring(32).chunked(2).map { it.toInt(16).toByte() }.toByteArray()
        val aes = Cipher.getInstance("AES/CBC/NoPadding").apply {
            init(Cipher.DECRYPT_MODE, SecretKeySpec(aesKeyHex.chunked(2).map { it.toInt(16).toByte() }.toByteArray(), "AES"), IvParameterSpec(ByteArray(16)))
        }
        return hex.length to String(aes.doFinal(blocks)).trimEnd('\u0000')
    }

    @Test
    fun routerLoginPasswordIsEncryptedForTheRoutersChallenge() {
        assertEquals(64 to "Admin12345", encryptForRouter("Admin12345"))
    }

    @Test
    fun routerPasswordLongerThanOneBlockIsEncryptedWhole() {
        // 17 bytes take two AES blocks after the challenge block.
        assertEquals(96 to "MyHomeRouter2024!", encryptForRouter("MyHomeRouter2024!"))
    }

    @Test
    fun loginPasswordHashDependsOnTheChallenge() {
        val args = mutableMapOf<String, Any?>("customPwd" to "Admin12345", "salt" to "s4lt", "challenge" to "c1", "iterations" to 100)
        val first = call("encodeLoginPassword", args) as String
        assertTrue(first.matches(Regex("[0-9a-f]{128}")))
        assertEquals(first, call("encodeLoginPassword", args))
        args["challenge"] = "c2"
        assertTrue(first != call("encodeLoginPassword", args))
    }

    @Test
    fun missingArgumentsAndUnknownMethods() {
        assertEquals("", call("encodeLoginPassword", null))
        assertEquals("", call("getPasswordEncrypt", null))
        assertEquals("not implemented", call("deleteRouter", null))
    }
}
