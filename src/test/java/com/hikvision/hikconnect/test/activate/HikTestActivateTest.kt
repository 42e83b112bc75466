/*
 * Drives the activation test screen against a LoopbackServer whose answers come from device, which
 * plays the device's side of the exchange so the test can read the password the screen sent. The
 * screen posts its RSA public key to the challenge path, and device encrypts a fixed challenge
 * with that key. The screen must then use the challenge as the AES key for the password it puts to
 * the activate path. The test checks the decrypted password, the result shown in the log and the
 * order of the two requests.
 */
package com.hikvision.hikconnect.test.activate

import android.os.Looper
import android.util.Base64
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.hikvision.hikconnect.devicesetting.LoopbackServer
import java.math.BigInteger
import java.security.KeyFactory
import java.security.spec.RSAPublicKeySpec
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.R

/**
 * Activation test screen: a device on loopback gets the app's public key, answers with an encrypted
 * challenge, and receives the typed password encrypted with the key from that challenge.
 */
@RunWith(RobolectricTestRunner::class)
class HikTestActivateTest {

    /**
     * 32 hex digits: unhex turns them into a 16-byte AES key, while the RSA step encrypts the 32
     * ASCII characters themselves.
     */
    private val challenge = "00112233445566778899aabbccddeeff"
    private var receivedPassword: String? = null
    private lateinit var server: LoopbackServer

    @After
    fun stop() = server.stop()

    /**
     * Two lowercase hex digits per byte; a negative byte such as -1 gives ff.
     */
    private fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02x".format(it) }
    private fun unhex(text: String) = ByteArray(text.length / 2) { text.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
    /**
     * Returns the text between the first opening tag and the next closing tag; a missing tag
     * leaves the whole string.
     */
    private fun element(xml: String, name: String) = xml.substringAfter("<$name>").substringBefore("</$name>")

    private fun device(key: String): String {
        // The answer is built from the body of the last recorded request, taken as the one being
        // answered.
        val body = server.requests.last().body
        return when (key) {
            "POST /ISAPI/Security/challenge" -> {
                // The key arrives as Base64 of the modulus in hex text, and the exponent is taken
                // as 65537.
                val modulus = unhex(String(Base64.decode(element(body, "key"), Base64.DEFAULT)))
                val publicKey = KeyFactory.getInstance("RSA")
                    .generatePublic(RSAPublicKeySpec(BigInteger(1, modulus), BigInteger.valueOf(65537)))
                val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
                cipher.init(Cipher.ENCRYPT_MODE, publicKey)
                // The result is hexed and then Base64-encoded, the same two layers the screen used
                // for its key.
                val encrypted = hex(cipher.doFinal(challenge.toByteArray()))
                "<Challenge><key>${Base64.encodeToString(encrypted.toByteArray(), Base64.NO_WRAP)}</key></Challenge>"
            }
            "PUT /ISAPI/System/activate" -> {
                val data = unhex(String(Base64.decode(element(body, "password"), Base64.DEFAULT)))
                val cipher = Cipher.getInstance("AES/CBC/NoPadding")
                cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(unhex(challenge), "AES"), IvParameterSpec(ByteArray(16)))
                // The first 16 bytes are skipped and the rest is decrypted with a zero IV.
                // Trailing NUL bytes are trimmed, so "Abc12345" comes back from a 16-byte block.
                receivedPassword = String(cipher.doFinal(data.copyOfRange(16, data.size))).trimEnd('\u0000')
                "<ResponseStatus><statusCode>1</statusCode><subStatusCode>ok</subStatusCode></ResponseStatus>"
            }
            else -> "<ResponseStatus><statusCode>4</statusCode></ResponseStatus>"
        }
    }

    @Test
    fun activationSendsThePasswordEncryptedWithTheDeviceChallenge() {
        server = LoopbackServer { device(it) }.begin()
        val activity = Robolectric.buildActivity(HikTestActivateActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.ip_address).setText("127.0.0.1")
        activity.findViewById<EditText>(R.id.http_port).setText(server.listeningPort.toString())
        activity.findViewById<EditText>(R.id.activate_pwd).setText("Abc12345")
        activity.findViewById<Button>(R.id.activate_test).performClick()

        val log = activity.findViewById<TextView>(R.id.log_out)
        val end = System.currentTimeMillis() + 10000
        while (!log.text.contains("激活结果") && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("Abc12345", receivedPassword)
        assertTrue(log.text.contains("激活结果ok"))
        // Any other request would get statusCode 4 and show up here, so exactly these two must
        // have been sent.
        assertEquals(listOf("POST /ISAPI/Security/challenge", "PUT /ISAPI/System/activate"), server.requests.map { it.key })
    }
}
