/*
 * Calls HcRouterJsHandler directly with method names and arguments, as the router web page would,
 * and collects every result passed to the JsInvoker. One test sets the address of the shadow Wi-Fi
 * connection and expects it back as the phone's IP. The other test builds a login challenge with a
 * fresh RSA key pair. It then checks that the handler's encrypted password decrypts back to the
 * original with the AES key hidden in that challenge.
 */
package com.hikvision.hikconnect.hikrouter.impl

import android.content.Context
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import com.google.gson.Gson
import com.hikvision.hikconnect.flutter.bridge.web.HcFlutterWebActivity
import java.security.KeyPairGenerator
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWifiInfo
import unnamed.HcRouterJsHandler
import unnamed.JsInvoker

/** The router web page asks the app for the phone's address in the router's network. */
@RunWith(RobolectricTestRunner::class)
class RouterFlutterBridgeTest {

    @Test
    fun routerPageGetsThePhonesWifiAddress() {
        val wifi = RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE) as WifiManager
        val info: WifiInfo = ShadowWifiInfo.newInstance()
        shadowOf(info).setInetAddress(java.net.InetAddress.getByName("192.168.8.23"))
        shadowOf(wifi).setConnectionInfo(info)
        val page = Robolectric.buildActivity(HcFlutterWebActivity::class.java).get()
        val answers = ArrayList<Any?>()

        HcRouterJsHandler(page).invoke(object : JsInvoker {
            override fun sendResult(result: Any?) { answers.add(result) }
        }, "hcDalteZo_getPhoneIpAddress", null)

        assertEquals(listOf<Any?>("192.168.8.23"), answers)
    }

    /** A router password longer than one 16-byte block is encrypted whole for the router's login. */
    @Test
    fun longRouterPasswordIsEncryptedWhole() {
        // The challenge is the AES key's hex text, encrypted with the public key and hex-encoded,
        // so the handler must recover the AES key using the private key it is given.
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair()
        val aesKeyHex = "00112233445566778899aabbccddeeff"
        val rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.ENCRYPT_MODE, keys.public) }
        val challenge = rsa.doFinal(aesKeyHex.toByteArray()).joinToString("") { "%02x".format(it) }
        val password = "router-password-2026"
        // The challenge hex and the encoded private key are both Base64-encoded before they go
        // into the JSON arguments.
        val args = Gson().toJson(mapOf(
            "challengeResponse" to Base64.getEncoder().encodeToString(challenge.toByteArray()),
            "privateKey" to Base64.getEncoder().encodeToString(keys.private.encoded),
            "password" to password,
        ))
        val page = Robolectric.buildActivity(HcFlutterWebActivity::class.java).get()
        val answers = ArrayList<Any?>()

        HcRouterJsHandler(page).invoke(object : JsInvoker {
            override fun sendResult(result: Any?) { answers.add(result) }
        }, "hcDalteZoPlugin_getPasswordEncrypt", args)

        val hex = String(Base64.getDecoder().decode(answers.single() as String))
        // The answer is Base64 of hex text. After the hex is turned into bytes, the first 16 bytes
        // are skipped and the rest is decrypted. The 20-character password spans two 16-byte
        // blocks, so the rest must hold 32 bytes for it to come back whole.
        val sent = hex.chunked(2).map { it.toInt(16).toByte() }.toByteArray().copyOfRange(16, hex.length / 2)
        // The cipher removes no padding, so trailing NUL characters are trimmed before the
        // comparison.
        val aes = Cipher.getInstance("AES/CBC/NoPadding").apply {
            init(Cipher.DECRYPT_MODE, SecretKeySpec(aesKeyHex.chunked(2).map { it.toInt(16).toByte() }.toByteArray(), "AES"), IvParameterSpec(ByteArray(16)))
        }
        assertEquals(password, String(aes.doFinal(sent)).trimEnd('\u0000'))
    }
}
