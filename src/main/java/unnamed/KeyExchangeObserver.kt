/*
 * Handles the device's challenge reply in the activation test. It logs the challenge, builds the
 * encrypted password from it and the typed password, then sends that on an IO thread and shows the
 * device's answer on the main thread through ActivateResponseObserver. Both observers report
 * errors by closing the waiting dialog, logging the error and showing a toast.
 */
package unnamed

import android.widget.EditText
import com.hikvision.ezviz.lib.encypt.Base64
import com.hikvision.hikconnect.test.activate.HikTestActivateActivity
import com.hikvision.hikconnect.utils.XmlUtils
import com.hikvision.ys.pub.encrypt.AESUtils
import com.hikvision.ys.pub.encrypt.RSAUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DefaultObserver
import io.reactivex.schedulers.Schedulers

/**
 * Second step of the activation test: the device's challenge (RSA-encrypted with the public key just sent)
 * is opened with [privateKey]; the AES key in it encrypts the typed password, which is then sent to the
 * device to activate it.
 */
class KeyExchangeObserver(val activity: HikTestActivateActivity, private val privateKey: String) : DefaultObserver<Any>() {

    override fun onNext(o: Any) {
        val response = o as String
        AppLogger.logDebug("HikTestActivity", "挑战串：")
        AppLogger.logDebug("HikTestActivity", response)
        activity.appendLog("挑战串：")
        activity.appendLog(response)
        // Any failure while building the password, including a password longer than 16 bytes, goes
        // to onError and stops the activation here.
        val passwordEncrypt = try {
            encryptPassword(response, activity.findViewById<EditText>(R.id.activate_pwd).text.toString())
        } catch (e: Exception) {
            onError(e)
            return
        }
        activity.appendLog("passwordEncrypt:$passwordEncrypt")

        AppLogger.d("HikTestActivity", "-----开始激活-----")
        Observable.create<String> { e: ObservableEmitter<String> ->
            HikTestActivateActivity.requestEncryptPassword(activity, passwordEncrypt, e)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ActivateResponseObserver(activity))
    }

    /** Base64 of the hex text of: the first block of the challenge encrypted with itself, then the password block. */
    private fun encryptPassword(response: String, password: String): String {
        // The key element holds Base64 of hex text. It is decoded to bytes and RSA-decrypted with
        // the private key that matches the public key sent earlier.
        val keyString = String(Base64.decode(XmlUtils.getElementValue(response, "key")))
        val randomBytes = RSAUtils.decryptByPrivateKey(fromHex(keyString), privateKey)
        // The decrypted bytes are themselves hex text, so the AES key is half their length; for
        // example, 32 hex characters give a 16-byte key.
        val aesKey = fromHex(String(randomBytes))
        val ivData = AESUtils.encrypt(aesKey, randomBytes, "AES/CBC/NoPadding")
        // The password is zero-padded into one 16-byte block, because NoPadding needs whole
        // blocks.
        val passwordData = ByteArray(16)
        val passwordBytes = password.toByteArray()
        System.arraycopy(passwordBytes, 0, passwordData, 0, passwordBytes.size)
        val secondData = AESUtils.encrypt(aesKey, passwordData, "AES/CBC/NoPadding")
        // The first 16 bytes of the encrypted challenge go first, followed by the encrypted
        // password block.
        val finalPwdData = ByteArray(secondData.size + 16)
        System.arraycopy(ivData, 0, finalPwdData, 0, 16)
        System.arraycopy(secondData, 0, finalPwdData, 16, secondData.size)
        val hex = StringBuilder()
        for (b in finalPwdData) {
            // Masking with 0xff keeps negative bytes positive, and single digits get a leading
            // zero, so each byte becomes two hex characters; for example, 0x0a gives "0a".
            val str = Integer.toHexString(b.toInt() and 0xff)
            if (str.length == 1) hex.append('0')
            hex.append(str)
        }
        return Base64.encode(hex.toString().toByteArray())
    }

    private fun fromHex(text: String): ByteArray =
        ByteArray(text.length / 2) { text.substring(it * 2, it * 2 + 2).toInt(16).toByte() }

    override fun onError(e: Throwable) {
        activity.dismissWaitingDialog()
        AppLogger.debugWithThrowable("HikTestActivity", e.localizedMessage, e)
        activity.showToast(e.localizedMessage)
    }

    override fun onComplete() {}

    /** Shows the device's answer to the activation ("subStatusCode"). */
    private class ActivateResponseObserver(val activity: HikTestActivateActivity) : DefaultObserver<Any>() {
        /**
         * The reply is XML. Only its subStatusCode appears in the toast and the log line, and the
         * whole text is appended after.
         */
        override fun onNext(o: Any) {
            val result = o as String
            activity.dismissWaitingDialog()
            AppLogger.logDebug("HikTestActivity", "激活结果：")
            AppLogger.logDebug("HikTestActivity", result)
            val subStatusCode = XmlUtils.getElementValue(result, "subStatusCode")
            activity.showToast("激活结果$subStatusCode")
            HikTestActivateActivity.appendLogOf(activity, "激活结果$subStatusCode")
            activity.appendLog(result)
        }

        override fun onError(e: Throwable) {
            activity.dismissWaitingDialog()
            AppLogger.debugWithThrowable("HikTestActivity", e.localizedMessage, e)
            activity.showToast(e.localizedMessage)
        }

        override fun onComplete() {}
    }
}
