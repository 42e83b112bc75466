/*
 * Debug screen that sends device activation and LAN security requests to a host and port held in
 * two fields, and prints the results to a log view. onCreate wires each button to a companion
 * handler. Each handler checks the password or operate code input where needed, shows a waiting
 * dialog, and builds an Observable whose body runs one request helper on the io scheduler. Every
 * helper calls one ApiClient method and emits either the response body text or the exception,
 * which a dedicated observer receives on the main thread. The activation test first generates an
 * RSA key pair, sends the public key to fetch a challenge, and hands the private key to its
 * observer.
 */
package com.hikvision.hikconnect.test.activate

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.hikvision.ezviz.lib.encypt.Base64
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.ys.pub.encrypt.RSAUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.ActivateResultObserver
import unnamed.ActivateResultObserver2
import unnamed.ActivateTestObserver
import unnamed.ActivationCheckObserver
import unnamed.ApiClient
import unnamed.AppLogger
import unnamed.HikTestActivateObserver
import unnamed.HttpPortWatcher
import unnamed.IpAddressWatcher
import unnamed.KeyExchangeObserver
import unnamed.R

/**
 * 监控设备激活/局域网通信加密调试工具界面。
 * 提供 ip 、http_port 参数的配置输入框，常用操作的按钮，操作日志输出框。
 */
class HikTestActivateActivity : BaseActivity() {

    /**
     * Rebuilds the text from the current log, two newlines and msg, so entries are separated by a
     * blank line; on an empty log the first entry starts with the newlines, e.g. "" plus "ok"
     * gives "\n\nok". It touches a TextView, so it must run on the main thread.
     */
    fun appendLog(msg:String){
        findViewById<TextView>(R.id.log_out).text = "${findViewById<TextView>(R.id.log_out).text}\n\n$msg"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate and setContentView, so the screen is fixed in portrait from
        // the start.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT  //竖屏模式
        super.onCreate(savedInstanceState)

        setContentView(R.layout.hik_test_activate_activity)

        // Watchers are attached to the host and port inputs, but the request helpers read the
        // ipAddress and imAddress fields when they run, not these EditTexts.
        findViewById<EditText>(R.id.ip_address).addTextChangedListener(IpAddressWatcher(this))
        findViewById<EditText>(R.id.http_port).addTextChangedListener(HttpPortWatcher(this))

        // Each button forwards to a companion handler, passing this activity explicitly because
        // the handlers are not instance methods.
        findViewById<Button>(R.id.activate_state).setOnClickListener { view ->
            onActivateStateClick(this, view)
        }
        findViewById<Button>(R.id.support_btn).setOnClickListener { view ->
            onSupportClick(this, view)
        }
        findViewById<Button>(R.id.support_security_btn).setOnClickListener{ view ->
            onSupportSecurityClick(this, view)
        }
        findViewById<Button>(R.id.activate_test).setOnClickListener{ view ->
            onActivateTestClick(this, view)
        }
        findViewById<Button>(R.id.clear_log).setOnClickListener { view ->
            onClearLogClick(this, view)
        }
        findViewById<Button>(R.id.hc_server_state).setOnClickListener { view ->
            onHcServerStateClick(this, view)
        }
        findViewById<Button>(R.id.hc_server_set).setOnClickListener { view ->
            onHcServerSetClick(this, view)
        }
    }

    /**
     * Queries the HC server state as user admin with the given password, inside Observable.create
     * on the io scheduler. A null response or body makes !! throw, and the catch turns that into
     * onError.
     */
    private fun requestHcServerState(inPassword:String, emitter: ObservableEmitter<String>){
        try {
            val responseBody = ApiClient.getHcServerState(ipAddress, imAddress , "admin", inPassword)?.body()?.string()!!
            emitter.onNext(responseBody)
        }catch (e:Exception){
            emitter.onError(e)
        }
        // Reached on both paths. After onError the emitter is already terminated and ignores this
        // call, so observers see either onNext then onComplete, or a single onError; every helper
        // below follows the same pattern.
        emitter.onComplete()
    }

    companion object {

        /**
         * JvmStatic exposes this as a static method to Java callers; it only delegates to
         * appendLog.
         */
        @JvmStatic
        fun appendLogOf(activity: HikTestActivateActivity, msg: String) {
            activity.appendLog(msg)
        }

        private fun requestActivate(activity: HikTestActivateActivity, inPassword:String, operateCode:String, emitter:ObservableEmitter<String>){
            try {
                // The is_open_server checkbox is read when the io thread runs this line, not at
                // click time. The operate code and the open flag are both sent with the admin
                // credentials.
                val responseBody = ApiClient.setHcServerState(activity.ipAddress, activity.imAddress, "admin", inPassword, activity.findViewById<CheckBox>(R.id.is_open_server).isChecked, operateCode)?.body()?.string()!!
                emitter.onNext(responseBody)
            }catch (e:Exception){
                emitter.onError(e)
            }
            emitter.onComplete()
        }

        private fun requestSupport(activity: HikTestActivateActivity, emitter:ObservableEmitter<String>){
            try {
                // Needs no credentials, only the current host and port.
                val responseBody = ApiClient.checkSupport(activity.ipAddress, activity.imAddress)?.body()?.string()!!
                emitter.onNext(responseBody)
            }catch (e:Exception){
                emitter.onError(e)
            }
            emitter.onComplete()
        }

        private fun requestServerInfo(activity: HikTestActivateActivity, emitter:ObservableEmitter<String>){
            try {
                // Activation status is fetched without credentials, so the activate-state button
                // needs no input check.
                val responseBody = ApiClient.getActivateStatus(activity.ipAddress, activity.imAddress)?.body()?.string()!!
                emitter.onNext(responseBody)
            }catch (e:Exception){
                emitter.onError(e)
            }
            emitter.onComplete()
        }

        /**
         * 使用加密后的密码请求设备
         */
        @JvmStatic
        fun requestEncryptPassword(activity: HikTestActivateActivity, passwordEncrypt:String, emitter:ObservableEmitter<String>){
            try {
                // Unlike the other helpers it is public and JvmStatic, so code outside the class
                // can run it inside its own Observable; the caller must supply a password that is
                // already encrypted.
                val responseBody = ApiClient.activate(activity.ipAddress, activity.imAddress, passwordEncrypt)?.body()?.string()!!
                emitter.onNext(responseBody)
            }catch (e:Exception){
                emitter.onError(e)
            }
            emitter.onComplete()
        }
        /**
         * 请求挑战串
         */
        private fun requestKeyExchange(activity: HikTestActivateActivity, publicKeyBase64:String, emitter:ObservableEmitter<String>){
            try {
                // publicKeyBase64 is the Base64 of the key's hex text, as built in
                // onActivateTestClick.
                val responseBody = ApiClient.getChallenge(activity.ipAddress, activity.imAddress, publicKeyBase64)?.body()?.string()!!
                emitter.onNext(responseBody)
            }catch (e:Exception){
                emitter.onError(e)
            }
            emitter.onComplete()
        }
        /**
         * 检查设备安全支持情况
         */
        private fun requestActivationCheck(activity: HikTestActivateActivity, inPassword:String, emitter:ObservableEmitter<String>){
            try {

                // Sends the activation password, so every caller first rejects an empty password
                // field.
                val responseBody = ApiClient.checkSecuritySupport(activity.ipAddress, activity.imAddress, "admin", inPassword)?.body()?.string()!!
                emitter.onNext(responseBody)
            }catch (e:Exception){
                emitter.onError(e)
            }
            emitter.onComplete()
        }

        /**
         * ### 操作：检查设备激活状态
         */
        private fun onActivateStateClick(activity: HikTestActivateActivity,view: View){
            // The dialog is shown before subscribing; clearing it is left to the observer.
            activity.showWaitingDialog()
            Observable.create<String> { e: ObservableEmitter<String> ->
                requestServerInfo(activity, e)
            }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ActivateResultObserver(activity))
        }


        /**
         * ### 操作：检查设备支持情况
         */
        private fun onSupportClick(activity: HikTestActivateActivity,view: View){
            activity.showWaitingDialog()
            Observable.create<String> { e: ObservableEmitter<String> ->
                requestSupport(activity, e)
            }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(HikTestActivateObserver(activity))
        }


        /**
         * ### 操作：检查设备安全支持情况
         */
        private fun onSupportSecurityClick(activity: HikTestActivateActivity,view: View){
            val inPassword = activity.findViewById<EditText>(R.id.activate_pwd).text.toString()

            // TextUtils.isEmpty rejects only an empty field, so a password of spaces passes.
            // Returning here means no dialog is shown and no request is sent.
            if (TextUtils.isEmpty(inPassword)) {
                activity.showToast("请先输入激活密码")
                activity.findViewById<EditText>(R.id.activate_pwd).requestFocus()
                return
            }

            activity.showWaitingDialog()
            Observable.create<String> { e: ObservableEmitter<String> ->
                requestActivationCheck(activity, inPassword, e)
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ActivationCheckObserver(activity))
        }


        /**
         * ### 操作：激活接口测试
         */
        private fun onActivateTestClick(activity: HikTestActivateActivity,view: View){
            // The dialog appears before key generation, which runs synchronously on the main
            // thread; only the challenge request moves to the io scheduler.
            activity.showWaitingDialog()

            //1. 前端随机生成一对rsa密钥
            val emitterRsaPublicKey = RSAUtils.genKeyPair()
            // Public key object, its raw bytes and the private key all come from the same
            // generated pair.
            val publicKey = RSAUtils.getPublicKey(emitterRsaPublicKey)
            val publicKeyBytes = RSAUtils.getPublicKeyBytes(emitterRsaPublicKey)
            val privateKey = RSAUtils.getPrivateKey(emitterRsaPublicKey)
            // 公钥字节转十六进制字符串，再做 Base64 编码
            val stringBuffer = StringBuffer()
            for ( n in publicKeyBytes){
                // Masking turns a signed byte into 0..255; e.g. byte -3 gives 253, which is "fd",
                // and byte 5 gives "5", which the next line pads to "05". Every byte therefore
                // yields exactly two hex digits.
                val nn = n.toInt() and 0xff
                val str = Integer.toHexString(nn)
                if (str.length == 1) stringBuffer.append('0')
                stringBuffer.append(str)
            }
            val publicKeyHex = stringBuffer.toString()
            // The hex digits are ASCII, so each character becomes one byte and the Base64 input is
            // twice the length of the raw key.
            val publicKeyHexBytes = publicKeyHex.toByteArray()
            val publicKeyBase64 = Base64.encode(publicKeyHexBytes)

            // The private key, the public key and its Base64 form are written to the on-screen
            // log; the latter two also go to AppLogger.
            activity.appendLog("privateKey:$privateKey")
            AppLogger.d("HikTestActivity", "publicKey:$publicKey")
            activity.appendLog("publicKey:$publicKey")
            AppLogger.d("HikTestActivity", "publicKeyBase64:$publicKeyBase64")
            activity.appendLog("publicKeyBase64:$publicKeyBase64")



            //2. 用公钥向设备请求挑战串
            AppLogger.d("HikTestActivity", "-----获取挑战串-----")
            // The private key is passed to KeyExchangeObserver along with the activity, so it
            // stays available after this method returns for use with the challenge reply.
            Observable.create<String> { e: ObservableEmitter<String> ->
                requestKeyExchange(activity, publicKeyBase64, e)
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(KeyExchangeObserver(activity, privateKey))
        }

        private fun onClearLogClick(activity: HikTestActivateActivity, view: View){
            // Empties the log, so the next appendLog entry starts with two newlines.
            activity.findViewById<TextView>(R.id.log_out).text = ""
        }

        private fun onHcServerStateClick(activity: HikTestActivateActivity, view: View){
            val inPassword = activity.findViewById<EditText>(R.id.activate_pwd).text.toString()
            // Same empty-password check as the security check; this request needs the admin
            // password.
            if (TextUtils.isEmpty(inPassword)) {
                activity.showToast("请先输入激活密码")
                activity.findViewById<EditText>(R.id.activate_pwd).requestFocus()
                return
            }

            activity.showWaitingDialog()
            // Calls the instance helper through activity, because requestHcServerState lives on
            // the activity rather than in the companion.
            Observable.create<String> { e: ObservableEmitter<String> ->
                activity.requestHcServerState(inPassword, e)
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ActivateTestObserver(activity))
        }

        private fun onHcServerSetClick(activity: HikTestActivateActivity, view: View){
            val inPassword = activity.findViewById<EditText>(R.id.activate_pwd).text.toString()
            val operateCode = activity.findViewById<EditText>(R.id.operate_code).text.toString()
            // The password is checked before the operate code, so when both are empty only the
            // password toast appears and focus goes to that field.
            if (TextUtils.isEmpty(inPassword)) {
                activity.showToast("请先输入激活密码")
                activity.findViewById<EditText>(R.id.activate_pwd).requestFocus()
                return
            }

            if (TextUtils.isEmpty(operateCode)) {
                activity.showToast("请先输入操作码")
                activity.findViewById<EditText>(R.id.operate_code).requestFocus()
                return
            }

            activity.showWaitingDialog()
            Observable.create<String> { e: ObservableEmitter<String> ->
                requestActivate(activity, inPassword, operateCode, e)
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ActivateResultObserver2(activity))
        }
    }

    //host
    @JvmField
    var ipAddress = "192.168.8.253"
    //http port
    @JvmField
    var imAddress = 80
}
