/*
 * Exposes a Flutter method channel whose handler computes credentials for a device login exchange.
 * One call hashes a salted password with SHA-256 and stretches the hex with PBKDF2. Another
 * generates an RSA key pair and returns the modulus as Base64-wrapped hex plus the PKCS#8 private
 * key in Base64. A third RSA-decrypts a Base64 challenge response with that private key to get an
 * AES key, then returns AES-CBC output as Base64 of hex. The key-pair call must run first, because
 * its "privateKey" string is what the third call expects back.
 */
package com.daltezo.plugin.hik_router_plugin

import android.os.Build
import android.text.TextUtils

import com.daltezo.plugin.hik_router_plugin.activate.Base64

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.io.ByteArrayOutputStream
import java.security.Key
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.interfaces.RSAPrivateKey
import java.security.interfaces.RSAPublicKey
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec

import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

import java.util.Arrays
import java.util.Locale

/** DalteZoPlugin */
class DalteZoPlugin: FlutterPlugin, MethodChannel.MethodCallHandler {
  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  private lateinit var channel : MethodChannel
  /**
   * Registers this instance on the channel name the Dart side must use; no call can reach
   * onMethodCall before this runs.
   */
  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "hik_router_plugin")
    channel.setMethodCallHandler(this)
  }

  /**
   * Dispatches on the method name; any other name gets notImplemented.
   */
  override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
    if (call.method == "getPlatformVersion") {
      result.success("Android ${Build.VERSION.RELEASE}")
    } else if(call.method == "encodeLoginPassword"){
      // A missing or non-map argument yields an empty string rather than an error.
      val args = call.arguments as?  Map<String, Any?>
      if (args == null) {
        result.success("")
      } else {
        // customPwd, salt and challenge may be null, but iterations is cast to a non-null Int, so
        // a missing value throws.
        val customPwd = args["customPwd"] as String?
        val salt = args["salt"] as String?
        val challenge = args["challenge"] as String?
        val iterations = args["iterations"] as Int

        // String templates render null as "null", so salt "ab" and customPwd "x" give "adminab" +
        // "x" = "adminabx". Because p always starts with "admin", it is never empty.
        val p = "admin$salt$customPwd"
        // Upper-case hex of the SHA-256 digest
        val userPassword = if (TextUtils.isEmpty(p)) "" else {
          // digest stays null only if SHA-256 is unavailable, and that case produces "".
          var digest: ByteArray? = null
          try {
            val instance = MessageDigest.getInstance("SHA-256")
            digest = instance.digest(p.toByteArray())
          } catch (e: NoSuchAlgorithmException) {}

          if (digest == null) "" else {
            val hex = StringBuffer(digest.size * 2)
            var num = 0

            val size = digest.size
            while (num < size) {
              val b = digest[num]
              // Masking with 15 removes sign-extension bits, so byte 0xA3 (-93) yields 'A' and
              // then '3'.
              hex.append("0123456789ABCDEF"[b.toInt() shr 4 and 15])
              hex.append("0123456789ABCDEF"[b.toInt() and 15])
              ++num
            }

            hex.toString()
          }
        }

        // The hex is lower-cased before the challenge is appended, and a null challenge appends
        // "null".
        val upper = userPassword.lowercase(Locale.getDefault()) + challenge
        val inPsd = upper.toCharArray()
        val s = salt?: ""
        // Derives a 512-bit key, which is 64 bytes. PBEKeySpec throws IllegalArgumentException if
        // the salt is empty (including a null salt) or if iterations is not positive.
        val pbeKeySpec = PBEKeySpec(inPsd, s.toByteArray(), iterations, 512)

        val secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
        val base64 = secretKeyFactory.generateSecret(pbeKeySpec).encoded


        val hexString = StringBuilder()
        for (b in base64) {
          // "%02x" prints each signed byte as two lower-case digits, so -1 becomes "ff" and the 64
          // bytes become 128 characters.
          hexString.append(String.format("%02x", b))
        }

        val password = hexString.toString()
        result.success(password)
      }
    } else if(call.method == "publicKeyBase64AndPrivateKey"){
      // A fresh 1024-bit RSA key pair is generated on every call.
      val generator = KeyPairGenerator.getInstance("RSA")
      generator.initialize(1024)


      val pair = generator.generateKeyPair()

      val rsaPublicKey: RSAPublicKey = pair.public as RSAPublicKey
      val rsaPrivateKey: RSAPrivateKey = pair.private as RSAPrivateKey

      val keyPairMap: MutableMap<String, Any> = HashMap(2)
      keyPairMap["RSAPublicKey"] = rsaPublicKey
      keyPairMap["RSAPrivateKey"] = rsaPrivateKey

      val publicKey: RSAPublicKey = keyPairMap["RSAPublicKey"] as RSAPublicKey

      val bytes = publicKey.encoded
      val keySpec = X509EncodedKeySpec(bytes)
      var publicKey2 = KeyFactory.getInstance("RSA").generatePublic(keySpec)

      val key3 =  "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCahEVDQuLU08Qv8Jgz8s4WUb9htx/IQU7vqx3j1vVhmMso0vNGKfxKYEsRVv/AiU8Y/qlzUdseMySaPZzR36l6ySYDnyLPF7gRJXrBU0Qcbq/jwa9RSAnCPlTl+TliO11/FgVZ1tEyyfLc+z0SMOjAaRQfHFg90/dip68c7aVvMwIDAQAB"
      Base64.decode(key3!!)

      val publickey256 =  Base64.encode(publicKey.encoded)

      val bytes2 = (keyPairMap["RSAPublicKey"] as RSAPublicKey).modulus.toByteArray()
      // For a 1024-bit modulus with its top bit set, BigInteger.toByteArray gives 129 bytes with a
      // leading zero sign byte. require throws IllegalArgumentException if that byte is non-zero.
      require(bytes2[0].toInt() == 0) { "value must be a psoitive BigInteger" }
      // Drop the leading sign byte of the modulus
      val byteModulus: ByteArray = Arrays.copyOfRange(bytes2, 1, bytes2.size)

      val secretKey = (keyPairMap["RSAPrivateKey"] as Key).encoded
      val privateKey = Base64.encode(secretKey)



      val strBuff = StringBuffer()
      var hexStr: String
      // Each of the 128 modulus bytes becomes two lower-case hex digits, giving 256 characters,
      // which are then Base64-encoded as ASCII.
      for (b in byteModulus) {
        hexStr = Integer.toHexString(b.toInt() and 0xFF)
        if (hexStr.length == 1) {
          strBuff.append("0")
        }
        strBuff.append(hexStr)
      }
      var publicKeyBase64 = strBuff.toString()

      publicKeyBase64 = Base64.encode(publicKeyBase64.toByteArray())



      val pairPro = Pair(publicKeyBase64, privateKey)
      // The Dart side receives the keys "publicKeyBase64" and "privateKey".
      val map: MutableMap<String, Any?> = LinkedHashMap()
      map["publicKeyBase64"] = pairPro.first
      map["privateKey"] = pairPro.second
      result.success(map)
    } else if (call.method == "getPasswordEncrypt"){
      val args = call.arguments as?  Map<String, Any?>
      if (args == null) {
        result.success("")
      } else {

        val returnedPhrase = args["challengeResponse"] as String?
        val privateKey = args["privateKey"] as String?
        val password = args["password"] as String?

        val temp1 = if (returnedPhrase.isNullOrEmpty()) "" else returnedPhrase
        // A null or empty challengeResponse decodes to no bytes, so data2 is empty and the decrypt
        // loop is skipped.
        val from: ByteArray = Base64.decode(temp1)
        val s = String(from, Charsets.UTF_8)
        // The decoded text is read as hex pairs; an odd trailing character is ignored, and a
        // non-hex pair throws NumberFormatException.
        val data2 = ByteArray(s.length / 2)

        for (i in data2.indices) {
          data2[i] = s.substring(i * 2, i * 2 + 2).toInt(16).toByte()
        }

        // Must be the Base64 PKCS#8 key returned by publicKeyBase64AndPrivateKey, otherwise
        // generatePrivate throws.
        val privatePrivateBytes: ByteArray = Base64.decode(privateKey ?: "")
        val privPKCS8 = PKCS8EncodedKeySpec(privatePrivateBytes)
        val keyPrivate = KeyFactory.getInstance("RSA").generatePrivate(privPKCS8);

        val cp = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cp.init(Cipher.DECRYPT_MODE, keyPrivate)
        val os = ByteArrayOutputStream()

        var i = 0
        var j = 0

        // Decrypt in blocks of at most 128 bytes
        while (data2.size - i > 0) {
          // Each 1024-bit RSA ciphertext block is 128 bytes, so 256 bytes are decrypted at offsets
          // 0 and 128 and the outputs are concatenated.
          val cache: ByteArray? = if (data2.size - i > 128) {
            cp.doFinal(data2, i, 128)
          } else {
            cp.doFinal(data2, i, data2.size - i)
          }
          os.write(cache, 0, cache!!.size)
          ++j
          i = 128 * j
        }

        val decryptedData: ByteArray = os.toByteArray()
        os.close()

        // The plaintext is hex text of the AES key, e.g. 32 characters give a 16-byte key. A
        // length other than 16, 24 or 32 bytes makes init throw.
        val s1 = String(decryptedData, Charsets.UTF_8)
        val aesKeyBytes = ByteArray(s1.length / 2)

        for (ii in aesKeyBytes.indices) {
          aesKeyBytes[ii] = s1.substring(ii * 2, ii * 2 + 2).toInt(16).toByte()
        }

        val sks = SecretKeySpec(aesKeyBytes, "AES")
        // NoPadding with an all-zero IV means every input must be a multiple of 16 bytes.
        val aesKey: Cipher = Cipher.getInstance("AES/CBC/NoPadding")
        val ivv = ByteArray(aesKey.getBlockSize())
        val iv = IvParameterSpec(ivv)
        aesKey.init(Cipher.ENCRYPT_MODE, sks, iv)
        // This encrypts the decrypted hex text itself, not the key bytes, and only its first 16
        // bytes are used in result3.
        val result2 = aesKey.doFinal(decryptedData)

        var passwordBytes = ByteArray(16)


        for (k in 0 until 16){
          passwordBytes[k] = 0
        }
        val passwordTemp = if (password.isNullOrEmpty()) "" else password
        val tempPass = passwordTemp.toByteArray(Charsets.UTF_8)
        // The password is zero-padded to 16 bytes, or to the next multiple of 16 when longer; for
        // example, 20 bytes become 32.
        if (tempPass.size > 16) passwordBytes = ByteArray((tempPass.size + 15) / 16 * 16)
        System.arraycopy(tempPass, 0, passwordBytes, 0, tempPass.size)

        val sks2 = SecretKeySpec(aesKeyBytes, "AES")
        val cipher2 = Cipher.getInstance("AES/CBC/NoPadding")
        val ivv2 = ByteArray(cipher2.getBlockSize())
        val iv2 = IvParameterSpec(ivv2)
        // A separate cipher with the same key and zero IV restarts the CBC chain instead of
        // continuing from result2.
        cipher2.init(Cipher.ENCRYPT_MODE, sks2, iv2)

       val result1 = cipher2.doFinal(passwordBytes)


        // The output is the first 16 bytes of result2 followed by all of result1. A 16-byte
        // password gives 32 bytes, which become 64 hex characters and are then Base64-encoded.
        val result3 = ByteArray(16 + result1.size)
        System.arraycopy(result2,0, result3, 0, 16)
        System.arraycopy(result1,0, result3, 16, result1.size)
        val strBuff = StringBuffer()
        var hexStr: String
        for (b in result3) {
          hexStr = Integer.toHexString(b.toInt() and 0xFF)
          if (hexStr.length == 1) {
            strBuff.append("0")
          }
          strBuff.append(hexStr)
        }
        val temp3 = strBuff.toString()

        val from3: ByteArray = temp3.toByteArray(Charsets.UTF_8)
        result.success(Base64.encode(from3))

      }

    } else {
      result.notImplemented()
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    // Detaching the handler stops the channel from dispatching to this instance.
    channel.setMethodCallHandler(null)
  }
}
