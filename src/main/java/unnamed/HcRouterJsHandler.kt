/*
 * Handles named commands sent from a web page inside HcFlutterWebActivity and answers through the
 * given JsInvoker. invoke switches on the command name: page and navigation commands go through
 * ARouter services, the activity or EventBus, and HTTP requests go to HttpRequestHelper with
 * callbacks that reply to the page. Three commands run local crypto. publicKeyBase64AndPrivateKey
 * makes a 1024-bit RSA pair. getPasswordEncrypt takes a private key in that same Base64 PKCS#8
 * form to unwrap an AES key and encrypt a password. encodeLoginPassword derives a PBKDF2 hash.
 */
package unnamed

import android.content.Intent
import android.provider.Settings

import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.flutter.bridge.web.HcFlutterWebActivity
import com.hikvision.hikconnect.flutter.bridge.web.getLocalizedStrings
import com.hikvision.hikconnect.flutter.bridge.web.handleShareAcceptResult
import com.daltezo.plugin.hik_router_plugin.activate.Base64
import com.hikvision.hikconnect.hikrouter.api.arouter.IRouterFlutterBridgeApi
import com.hikvision.hikconnect.sdk.arouter.deviceadd.AddModuleNavigateService
import com.hikvision.hikconnect.sdk.arouter.localmgt.LocalMgtService
import com.hikvision.hikconnect.sdk.eventbus.SetRefreshingChannelListViewEvent
import com.hikvision.hikconnect.utils.EncryptUtils

import hik.common.os.isapiclient.util.JsonUtils

import java.io.ByteArrayOutputStream
import java.security.Key
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.security.PublicKey
import java.security.interfaces.RSAPrivateKey
import java.security.interfaces.RSAPublicKey
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import java.util.Locale

import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

import org.greenrobot.eventbus.EventBus

/**
 * Used as a (JsInvoker, command, args) callback, where args is JSON text or null and each command
 * decides whether it needs it.
 */
class HcRouterJsHandler(private val activity: HcFlutterWebActivity) : Function3<JsInvoker, String, String?, Unit> {

    override fun invoke(jsInvoker: JsInvoker, cmd: String, args: String?) {
        // Unknown command names fall through with no reply, and commands that read args return
        // silently when args is null, so the page gets no answer in either case.
        when (cmd) {
            "hcDalteZo_openHcServiceUrl" -> {
                ARouter.getInstance().navigation(LocalMgtService::class.java)?.openLocalMgt(activity)
            }
            "hcDalteZoPlugin_getPasswordEncrypt" -> {
                getPasswordEncrypt(jsInvoker, args ?: return)
            }
            "hcDalteZoPlugin_publicKeyBase64AndPrivateKey" -> {
                publicKeyBase64AndPrivateKey(jsInvoker)
            }
            "hcDalteZoPlugin_encodeLoginPassword" -> {
                encodeLoginPassword(jsInvoker, args ?: return)
            }
            "hcCommon_httpRequest" -> {
                // body is read twice: a JSON object lands in formBody and a JSON array in
                // jsonBody, so at most one of them is non-empty. Missing keys become empty strings
                // or collections, and the header and query casts check only for a Map, not its
                // element types.
                val params = JsonUtils.getSupportToLongGson().fromJson(args ?: return, Map::class.java) as Map<*, *>
                val url = params["url"] as? String ?: ""
                val httpMethod = params["method"] as? String ?: ""
                val header = params["header"] as? Map<String, String> ?: emptyMap()
                val formBody = params["body"] as? Map<*, *> ?: emptyMap<String, String>()
                val jsonBody = params["body"] as? List<*> ?: emptyList<String>()
                val queryParam = params["queryParam"] as? Map<String, String> ?: emptyMap()


                // The answer reaches the page asynchronously through these two callbacks; this
                // branch sends nothing itself.
                HttpRequestHelper.request(
                    url,
                    httpMethod,
                    header,
                    formBody = formBody,
                    jsonBody = jsonBody,
                    queryMap = queryParam,
                    successCallback = HeadersResponseCallback(jsInvoker),
                    errorCallback = HttpErrorCallback(jsInvoker)
                )
            }
            "hcDalteZo_openPage" -> {
                // Only the hc_ys_pir_setting page is handled. It stops without a reply if
                // params.deviceSerial is missing or AddModuleNavigateService cannot be found.
                val params = JsonUtils.getSupportToLongGson().fromJson(args ?: return, Map::class.java) as Map<*, *>?
                if (params != null && params["page"] == "hc_ys_pir_setting") {
                    val deviceSerial = (params["params"] as? Map<*, *>)?.get("deviceSerial") as? String ?: return
                    val activity = activity
                    val service = ARouter.getInstance().navigation(AddModuleNavigateService::class.java)
                        ?: return
                    service.gotoDeviceAddResult(activity, deviceSerial)
                }
            }
            "hcDalteZo_popPage" -> {
                val params = JsonUtils.getSupportToLongGson().fromJson(args ?: return, Map::class.java) as Map<*, *>?
                    ?: return
                val page = params["page"]
                // These two pop forms are independent of the share handling below, so even after
                // finish() a string page with a params map is still passed to
                // handleShareAcceptResult.
                if (page == "hc_pop") {
                    activity.finish()
                } else if (page == "hc_pop_root_controller") {
                    // With NEW_TASK, CLEAR_TOP brings the home tab forward and drops the
                    // activities above it when it is already in the task.
                    ARouter.getInstance().build("/main/home/tab")
                        .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                        .navigation()
                }

                if (page != null && page is String) {
                    // Only a HashMap instance is forwarded; any other map type from the parser is
                    // skipped.
                    val pageParams = params["params"] as? HashMap<String, Any>
                    if (pageParams != null) {
                        activity.handleShareAcceptResult(page, pageParams)
                    }
                }
            }
            "hcDalteZo_language" -> {
                val arguments = JsonUtils.getSupportToLongGson().fromJson(args ?: return, Map::class.java)

                // The parsed arguments go straight to getLocalizedStrings, and its result is
                // returned to the page as JSON.
                val handleLanguage = activity.getLocalizedStrings(arguments)
                val result = JsonUtils.getSupportToLongGson().toJson(handleLanguage)
                jsInvoker.sendResult(result)
            }
            "hcDalteZo_jumpToNativeWifiSetting" -> {
                val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                activity.startActivity(intent)
            }
            "hcDalteZo_popRootWithRefresh" -> {
                ARouter.getInstance().build("/main/home/tab")
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                    .navigation(activity)
                EventBus.getDefault().post(SetRefreshingChannelListViewEvent())
            }
            "hcDalteZo_finishActivity" -> {
                activity.finish()
            }
            "hcDalteZo_logRecord" -> Unit
            "hcDalteZo_deleteDeviceInLocal" -> {
                val params = JsonUtils.getSupportToLongGson().fromJson(args ?: return, Map::class.java) as Map<*, *>?
                    ?: return
                // A missing or non-string deviceSerial ends the command with nothing deleted.
                val deviceSerial = params["deviceSerial"] as? String ?: return
                DeviceLocalDeleter(deviceSerial).local()
            }
            "hcDalteZo_getPhoneIpAddress" -> {
                val service: IRouterFlutterBridgeApi? =
                    ARouter.getInstance().navigation(IRouterFlutterBridgeApi::class.java)
                // If the bridge service is not registered, no reply is sent; otherwise the address
                // comes back through IpAddressCallback.
                service?.run {
                    getPhoneIpAddress(IpAddressCallback(jsInvoker))
                }
            }
        }
    }

    /**
     * Replies with Base64 of a hex string. The challenge's decoded content is hex text. Its bytes
     * are RSA-decrypted with the private key to give another hex text, whose bytes become the AES
     * key. The reply joins the first 16 bytes of that hex text, encrypted under the key, with the
     * zero-padded password encrypted the same way. Bad Base64, hex or key data throws from the
     * parsing and cipher calls.
     */
    private fun getPasswordEncrypt(jsInvoker: JsInvoker, args: String) {
        val params = JsonUtils.getSupportToLongGson().fromJson(args, Map::class.java) as Map<*, *>?
        if (params == null) {
            jsInvoker.sendResult("")
            return
        }
        val challengeResponse = params["challengeResponse"] as? String ?: ""
        val privateKey = params["privateKey"] as? String ?: ""
        val password = params["password"] as? String ?: ""

        val encodeChallengeResponse = Base64.decode(challengeResponse)
        val encodeChallengeResponseString = String(encodeChallengeResponse)
        // Hex text to bytes, two characters per byte: "0a1f" gives length 2 and bytes 0x0a, 0x1f.
        // An odd final character is dropped, and a non-hex pair throws NumberFormatException.
        val encodeChallengeResponseStringLength = encodeChallengeResponseString.length / 2
        val encodeChallengeResponseBytes = ByteArray(encodeChallengeResponseStringLength)
        val encodeChallengeResponseLen: Int = encodeChallengeResponseStringLength - 1
        if (encodeChallengeResponseLen >= 0) {
            var i = 0
            while (true) {
                val i2 = i + 1
                encodeChallengeResponseBytes[i] = encodeChallengeResponseString.substring(i * 2, i * 2 + 2)
                    .toInt(16).toByte()
                if (i2 > encodeChallengeResponseLen) {
                    break
                } else {
                    i = i2
                }
            }
        }
        // 解密
        val keyContent = Base64.decode(privateKey)

        //得到私钥
        val keySpec = PKCS8EncodedKeySpec(keyContent)
        val keyFactory = KeyFactory.getInstance("RSA")
        val privateKeyDefined: PrivateKey = keyFactory.generatePrivate(keySpec)

        val rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        rsa.init(Cipher.DECRYPT_MODE, privateKeyDefined)
        val out = ByteArrayOutputStream()
        // 128 bytes is one block for a 1024-bit RSA key. A 256-byte challenge is therefore
        // decrypted by two doFinal calls at index 0 and 128, and the plaintexts are concatenated.
        val decryptByte = 128
        var index = 0
        var i = 0
        while (encodeChallengeResponseBytes.size - index > 0) {
            val decrypt =
                if (encodeChallengeResponseBytes.size - index > decryptByte) {
                    rsa.doFinal(
                        encodeChallengeResponseBytes,
                        index,
                        decryptByte
                    )
                } else {
                    rsa.doFinal(
                        encodeChallengeResponseBytes,
                        index,
                        encodeChallengeResponseBytes.size - index
                    )
                }
            out.write(decrypt, 0, decrypt.size)
            i++
            index = i * decryptByte
        }
        val randomKey: ByteArray = out.toByteArray()
        out.close()
        //得到 密钥
        val randomKeyUtf8 = String(randomKey)

        // The decrypted bytes are hex text again and become the AES key the same way, so 32 hex
        // characters give a 16-byte key. A key length other than 16, 24 or 32 bytes makes the AES
        // init below throw.
        val keyLen = randomKeyUtf8.length / 2
        val randomKeyByte = ByteArray(keyLen)
        val len: Int = keyLen - 1
        if (len >= 0) {
            var i = 0
            while (true) {
                val i2 = i + 1
                randomKeyByte[i] =
                    randomKeyUtf8.substring(i * 2, i * 2 + 2).toInt(16).toByte()
                if (i2 > len) {
                    break
                } else {
                    i = i2
                }
            }
        }
        // 此时我就得到了 所需要的 key
        // 用该 key 加密解密所得的随机数据
        val challengeKeySpec = SecretKeySpec(randomKeyByte, "AES")
        // The input is randomKey, the raw hex text, not the key bytes. With NoPadding its length
        // must be a multiple of 16 (32 bytes for a 16-byte key), or doFinal throws
        // IllegalBlockSizeException. The IV is zeros.
        val aes1 = Cipher.getInstance("AES/CBC/NoPadding")
        aes1.init(Cipher.ENCRYPT_MODE, challengeKeySpec, IvParameterSpec(ByteArray(aes1.blockSize)))
        val decryptEncryptTest: ByteArray = aes1.doFinal(randomKey)

        var last =
            byteArrayOf(
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0
            )
        var pos = 0
        while (true) {
            last[pos] = 0
            pos++
            if (pos > 15) {
                break
            }
        }

        // The password is zero-padded to whole 16-byte blocks because the cipher uses NoPadding.
        // Up to 16 bytes fill one block, and a 20-byte password gets (20 + 15) / 16 * 16 = 32.
        val passwordBytes = password.toByteArray()
        if (passwordBytes.size > last.size) {
            last = ByteArray((passwordBytes.size + 15) / 16 * 16)
        }
        System.arraycopy(passwordBytes, 0, last, 0, passwordBytes.size)

        val randomKeySpec = SecretKeySpec(randomKeyByte, "AES")
        val aes2 = Cipher.getInstance("AES/CBC/NoPadding")

        val iv: ByteArray = ByteArray(aes2.blockSize)
        val ivParam = IvParameterSpec(iv)
        aes2.init(Cipher.ENCRYPT_MODE, randomKeySpec, ivParam)
        val encryptLast: ByteArray = aes2.doFinal(last)
        // 只取第一段加密结果的前16字节
        val testOutBytes =
            ByteArray(16 + encryptLast.size)
        // Only 16 bytes of decryptEncryptTest are kept, so a 20-byte password gives 16 + 32 = 48
        // output bytes.
        System.arraycopy(
            decryptEncryptTest,
            0,
            testOutBytes,
            0,
            16
        )
        System.arraycopy(
            encryptLast,
            0,
            testOutBytes,
            16,
            encryptLast.size
        )


        // Lower-case hex of every byte: masking with 0xFF stops negative bytes from
        // sign-extending, so -1 gives ff, and single digits get a leading zero, so 10 gives 0a.
        // The 48-byte example becomes 96 characters.
        val hex = StringBuffer()
        for (n in testOutBytes.indices) {
            var str =
                Integer.toHexString(testOutBytes.get(n).toInt() and 0XFF)
            if (str.length == 1) {
                hex.append("0")
            }
            hex.append(str)
        }

        // 16 进制字符串
        val finalPwdHex = hex.toString()
        // The reply is Base64 of the hex text's bytes, not of the raw cipher bytes.
        val sendMsg = finalPwdHex.toByteArray()
        val encodeByte = Base64.encode(sendMsg)
        jsInvoker.sendResult(encodeByte)
    }

    //生成Base64编码的公钥模数和私钥
    private fun publicKeyBase64AndPrivateKey(jsInvoker: JsInvoker) {
        //为RSA算法创建一个KeyPairGenerator对象
        val kpg = KeyPairGenerator.getInstance("RSA")

        //初始化KeyPairGenerator对象,密钥长度
        kpg.initialize(1024)

        //生成密匙对
        val keyPair = kpg.generateKeyPair()

        //得到公钥
        val publicKey = keyPair.public as RSAPublicKey

        //得到私钥
        val privateKey = keyPair.private as RSAPrivateKey

        val keyMap: MutableMap<String, Any> = HashMap(2)
        keyMap["RSAPublicKey"] = publicKey
        keyMap["RSAPrivateKey"] = privateKey

        val pubKey = keyMap["RSAPublicKey"] as RSAPublicKey
        val pubKeySpec = X509EncodedKeySpec(pubKey.encoded)
        val readkeyFactory = KeyFactory.getInstance("RSA")
        val publicKey2: PublicKey = readkeyFactory.generatePublic(pubKeySpec)

        val encoded =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCahEVDQuLU08Qv8Jgz8s4WUb9htx/IQU7vqx3j1vVhmMso0vNGKfxKYEsRVv/AiU8Y/qlzUdseMySaPZzR36l6ySYDnyLPF7gRJXrBU0Qcbq/jwa9RSAnCPlTl+TliO11/FgVZ1tEyyfLc+z0SMOjAaRQfHFg90/dip68c7aVvMwIDAQAB"

        val encodeByte = Base64.decode(encoded)

        //Base64编码的公钥
        val pub = Base64.encode(pubKey.encoded)

        // toByteArray is two's complement, so a 1024-bit modulus with its top bit set comes out as
        // 129 bytes led by a zero sign byte. require throws IllegalArgumentException otherwise,
        // and copyOfRange drops that byte, leaving 128.
        val bytes = (keyMap["RSAPublicKey"] as RSAPublicKey).modulus.toByteArray()
        require(bytes[0].toInt() == 0) { "value must be a psoitive BigInteger" }

        val byteArray = bytes.copyOfRange(1, bytes.size)
        val  keyMap1 =mutableMapOf<String, String>()

        //Base64编码的私钥
        val priKey = Base64.encode((keyMap["RSAPrivateKey"] as Key).encoded)

        // 公钥模数转为16进制字符串
        val hex = StringBuffer()
        // The 128 modulus bytes become 256 hex characters, and publicKeyBase64 is Base64 of that
        // text, so the page receives the bare modulus, not an encoded public key.
        for (n in byteArray.indices) {
            val str = Integer.toHexString(byteArray[n].toInt() and 0XFF)
            if (str.length == 1) {
                hex.append("0")
            }
            hex.append(str)
        }

        // privateKey is the PKCS#8 encoding in Base64, the form getPasswordEncrypt decodes into
        // PKCS8EncodedKeySpec.
        val pair: Pair<String, String> = Pair(Base64.encode(hex.toString().toByteArray()), priKey)

        keyMap1["publicKeyBase64"] = pair.first
        keyMap1["privateKey"] = pair.second

        // The private key is not kept in this handler, so getPasswordEncrypt can only get it back
        // through its args.
        val result = JsonUtils.getSupportToLongGson().toJson(keyMap1)
        jsInvoker.sendResult(result)
    }

    /**
     * Replies with the PBKDF2-HMAC-SHA256 hash, in lower-case hex, of the SHA-256 of
     * admin+salt+customPwd, lowercased in the default locale, with challenge appended.
     */
    private fun encodeLoginPassword(jsInvoker: JsInvoker, args: String) {
        val params = JsonUtils.getSupportToLongGson().fromJson(args, Map::class.java) as Map<*, *>?
        if (params == null) {
            jsInvoker.sendResult("")
            return
        }
        val customPwd = params["customPwd"] as? String
        val salt = params["salt"] as? String
        val challenge = params["challenge"] as? String
        // iterations is used only when the parser yields a Long, else 0. PBEKeySpec throws
        // IllegalArgumentException for a non-positive count or an empty salt, so a missing
        // iterations or salt makes this command throw.
        val iterations = (params["iterations"] as? Long) ?: 0L

        val localUserName = "admin"
        // A missing salt or customPwd, and a missing challenge below, is inserted as the text
        // null.
        val password = EncryptUtils.sha256("$localUserName$salt$customPwd")
        val pass = password
            .lowercase(Locale.getDefault()) + challenge

        // A 512-bit key length gives a 64-byte hash and so a 128-character reply.
        val spec = PBEKeySpec(
            pass.toCharArray(),
            (salt ?: "").toByteArray(),
            iterations.toInt(), 512
        )
        val factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
        val secret = factory.generateSecret(spec)
        val hash = secret.encoded
        val res = StringBuilder()
        // %02x writes each byte, negative ones included, as two lower-case hex digits.
        for (b in hash) {
            res.append(String.format("%02x", b))
        }
        jsInvoker.sendResult(res.toString())
    }

}
