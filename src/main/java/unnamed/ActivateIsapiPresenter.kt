/*
 * Runs device activation and platform-access setup for a device reached over the local network,
 * with one path for access-point mode and one for a wired connection. activate picks the path from
 * ApConfigHolder.isApMode: in access-point mode it runs an RSA/AES challenge handshake with the
 * device over HTTP and retries failures through retryWhen, and otherwise it loops over
 * ActivateManager.activate. submit then enables or sets platform access with the password and
 * verification code, reading and writing shared state in ApConfigHolder. Work runs on background
 * schedulers, and results come back to the view on the main thread, with events logged only when
 * the add purpose is DEVICE_ADD.
 */
package unnamed

import android.text.TextUtils
import com.google.common.base.Optional
import com.hikvision.ezviz.lib.encypt.Base64
import com.hikvision.hikconnect.add.component.activate.ActivateContract.ActivateResult
import com.hikvision.hikconnect.log.dclog.event.AppBtnEvent
import com.hikvision.hikconnect.log.dclog.event.biz.DeviceAddEventExtraInfo
import com.hikvision.hikconnect.sdk.devicemgt.add.NetConfigType
import com.hikvision.hikconnect.utils.XmlUtils
import com.hikvision.ys.pub.ap.ApDeviceInfo
import com.hikvision.ys.pub.ap.NetConfigPurpose
import com.hikvision.ys.pub.encrypt.AESUtils
import com.hikvision.ys.pub.encrypt.RSAUtils
import com.ys.yslog.YsLog
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DefaultObserver
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Presenter bound to one ApDeviceInfo, whose ipV4Address and httpPort address every HTTP call and
 * whose serial numbers go into the logs and view callbacks; the companion helpers take the
 * presenter as a parameter to reach the device info, the view and TAG.
 */
class ActivateIsapiPresenter(val apDeviceInfo: ApDeviceInfo, view: ActivateView) :
    BasePresenter2<ActivateView>(view) {

    private val TAG = "ActivateIsapiPresenter"

    /**
     * Both branches show loading and log event 190014 only for DEVICE_ADD; the logs differ in the
     * net-config type they name (AP_MODE versus LINE_CONNECT), and only the access-point branch
     * retries through retryWhen.
     */
    override fun activate(password: String) {

        if (ApConfigHolder.isApMode) {
            view?.showActivateLoading()
            val deviceAddType = ApConfigHolder.apConfigInfo?.deviceAddType;
            if (deviceAddType == NetConfigPurpose.DEVICE_ADD) {
                YsLog.log(
                    AppBtnEvent(
                        190014,
                        DeviceAddEventExtraInfo(
                            apDeviceInfo.deviceSerialNo,
                            ApConfigHolder.apConfigInfo?.wiFiName,
                            NetConfigType.AP_MODE.getEventLogName()
                        ).toString()
                    )
                )
            }

            // Retry budget shared with retryDelay; with 3 the handshake runs at most three times
            // in all before the last error reaches onError.
            var ir = AtomicInteger(3);
            // fromCallable repeats the whole handshake on each resubscription, so every retry
            // generates a fresh RSA key pair and fetches a new challenge.
            val observable = Observable.fromCallable<ActivateResult> {
                activateIsapiDevice(
                    this,
                    password
                )
            }
                .retryWhen {
                    retryOnError(ir, it)
                }
            subscribe(
                observable,
                object : DefaultObserver<ActivateResult>() {
                    // A resultCode other than 1 still reaches the view; only the logged event
                    // differs (190015 on success, 190016 otherwise).
                    override fun onNext(result: ActivateResult) {
                        view?.dismissWaitingDialog()
                        if (result.resultCode == 1) {
                            if (ApConfigHolder.apConfigInfo?.deviceAddType == NetConfigPurpose.DEVICE_ADD) {
                                YsLog.log(
                                    AppBtnEvent(
                                        190015,
                                        DeviceAddEventExtraInfo(
                                            apDeviceInfo.deviceSerialNo,
                                            ApConfigHolder.apConfigInfo?.wiFiName,
                                            NetConfigType.AP_MODE.getEventLogName()
                                        ).toString()
                                    )
                                )
                            }
                        } else {
                            if (ApConfigHolder.apConfigInfo?.deviceAddType == NetConfigPurpose.DEVICE_ADD) {
                                YsLog.log(
                                    AppBtnEvent(
                                        190016,
                                        DeviceAddEventExtraInfo(
                                            apDeviceInfo.deviceSerialNo,
                                            ApConfigHolder.apConfigInfo?.wiFiName,
                                            NetConfigType.AP_MODE.getEventLogName()
                                        ).toString()
                                    )
                                )
                            }
                        }

                        view?.onActivateResult(result, apDeviceInfo.fullSerialNo, password)
                    }

                    // Reached once the retry budget is spent; the view gets a fresh ActivateResult
                    // with errorCode 0, the same code activateIsapiDevice sets for an unrecognised
                    // reply.
                    override fun onError(e: Throwable) {
                        view?.dismissWaitingDialog()

                        if (ApConfigHolder.apConfigInfo?.deviceAddType == NetConfigPurpose.DEVICE_ADD) {
                            YsLog.log(
                                AppBtnEvent(
                                    190016,
                                    DeviceAddEventExtraInfo(
                                        apDeviceInfo.deviceSerialNo,
                                        ApConfigHolder.apConfigInfo?.wiFiName,
                                        NetConfigType.AP_MODE.getEventLogName()
                                    ).toString()
                                )
                            )
                        }

                        val result: ActivateResult = ActivateResult()
                        result.errorCode = 0
                        view?.onActivateResult(result, apDeviceInfo.fullSerialNo, password)
                    }

                    // fromCallable emits a single item, so onNext has already delivered the
                    // outcome.
                    override fun onComplete() {
                    }
                },
                Schedulers.newThread(),
                AndroidSchedulers.mainThread()
            )
        } else {
            view?.showActivateLoading()
            val deviceAddType = ApConfigHolder.apConfigInfo?.deviceAddType;
            if (deviceAddType == NetConfigPurpose.DEVICE_ADD) {
                YsLog.log(
                    AppBtnEvent(
                        190014,
                        DeviceAddEventExtraInfo(
                            apDeviceInfo.deviceSerialNo,
                            ApConfigHolder.apConfigInfo?.wiFiName,
                            NetConfigType.LINE_CONNECT.getEventLogName()
                        ).toString()
                    )
                )
            }
            // ActivateIsapiResultObserver handles the outcome here, and activateWithRetries runs
            // its own loop, so there is no retryWhen on this path.
            subscribe(
                Observable.fromCallable<ActivateResult> { activateWithRetries(3, this, password) },
                ActivateIsapiResultObserver(this, password),
                Schedulers.newThread(),
                AndroidSchedulers.mainThread()
            )
        }

    }

    /**
     * An empty password always fails with showSubmitError(0); an empty verification code fails
     * only in access-point mode, and on the other path it is passed on to setPlatformAccess as it
     * is.
     */
    override fun submit(verifyCode: String, password: String) {
        if (TextUtils.isEmpty(password)) {
            view?.showSubmitError(0)
            return
        }

        if (TextUtils.isEmpty(verifyCode) && ApConfigHolder.isApMode) {
            view?.showSubmitError(0)
            return
        }

        view?.showWaitingDialog()

        val deviceAddType = ApConfigHolder.apConfigInfo?.deviceAddType;
        if (deviceAddType == NetConfigPurpose.DEVICE_ADD) {
            YsLog.log(
                AppBtnEvent(
                    190017,
                    DeviceAddEventExtraInfo(
                        apDeviceInfo.deviceSerialNo,
                        ApConfigHolder.apConfigInfo?.wiFiName,
                        NetConfigType.AP_MODE.getEventLogName()
                    ).toString()
                )
            )
        }
        // emitOperateResult runs on the io scheduler; the Optional holds the device's reply body,
        // or is absent when the response or body was null, and ActivateOperateObserver receives it
        // on the main thread.
        Observable.create<Optional<String>> { emitter ->
            emitOperateResult(
                this@ActivateIsapiPresenter,
                password,
                verifyCode,
                emitter
            )
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ActivateOperateObserver(this))
    }

    companion object {

        /**
         * The app sends its RSA public key, the device returns a challenge encrypted with it, and
         * the password is AES-encrypted with a key derived from the decrypted challenge. Network
         * or parsing failures throw, and the retryWhen chain in activate turns them into retries.
         */
        private fun activateIsapiDevice(
            ap: ActivateIsapiPresenter,
            password: String
        ): ActivateResult {

            val result = ActivateResult()
            //Create RSA keys object
            val rsakeys: Map<String, Any> = RSAUtils.generateKeys()
            val publicKey = RSAUtils.getPublicKey(rsakeys)
            val publicKeyBytes = RSAUtils.getPublicKeyBytes(rsakeys)
            val privateKey = RSAUtils.getPrivateKey(rsakeys)

            // encode public key as hex, then base64
            val sb = StringBuffer()
            // Each byte becomes two hex digits: byte -1 masks to 255 and gives "ff", and byte 10
            // gives "a", padded to "0a", so the string is exactly twice the key length before
            // Base64.
            for (data in publicKeyBytes) {
                //Returns a string representation of the integer argument as an unsigned integer base 16.
                var hex = Integer.toHexString(data.toInt() and 0xFF)
                if (hex.length == 1) {
                    //If the low byte, a '0' is missing
                    sb.append("0")
                }
                sb.append(hex)
            }
            val encryptKey = sb.toString()
            val publicKeyBase64 = Base64.encode(encryptKey.toByteArray())

            AppLogger.logDebug("HikTestActivity", "privateKey:******")
            AppLogger.logDebug("HikTestActivity", "publicKey:$publicKey")
            AppLogger.logDebug("HikTestActivity", "publicKeyBase64:$publicKeyBase64")

            // get key from device
            AppLogger.logDebug("HikTestActivity", "-----获取挑战串-----")
            val messeResponse = ApiClient.getChallenge(
                ap.apDeviceInfo.ipV4Address, ap.apDeviceInfo.httpPort,
                publicKeyBase64
            )
            // The !! throws when the response or its body is null, and that counts as an error for
            // the retry chain.
            val keyText: String =
                messeResponse?.body()?.string()!!
            val key = XmlUtils.getElementValue(keyText, "key")

            // The decoded key is itself hex text; each pair of digits below becomes one byte, so
            // 512 characters give 256 bytes for RSA decryption.
            val keyString = String(Base64.decode(key))

            //Decrypt the string and get the challenge string.
            AppLogger.logDebug("HikTestActivity", "RSA 解密前的挑战串:$keyString")
            val data = ByteArray(keyString.length / 2)
            for (j in data.indices) {
                val beginIndex = j * 2
                data[j] = keyString.substring(beginIndex, beginIndex + 2).toInt(16).toByte()
            }

            // The decrypted bytes are read as hex text, and halving that text into bytes gives the
            // AES key ivKey; for example, 32 characters give a 16-byte key.
            val randomBytes = RSAUtils.decryptByPrivateKey(data, privateKey)

            AppLogger.logDebug(ap.TAG, "-----开始激活-----")
            AppLogger.logDebug(ap.TAG, "输入密码：******")

            var randomHex = String(randomBytes)
            AppLogger.logDebug(ap.TAG, "randomHex:******")
            val ivKey = ByteArray(randomHex.length / 2)
            for (j in ivKey.indices) {
                val beginIndex = j * 2
                ivKey[j] = randomHex.substring(beginIndex, beginIndex + 2).toInt(16).toByte()
            }
            // Only the first 16 bytes of this ciphertext are used, as the head of the final
            // payload.
            val IVData: ByteArray =
                AESUtils.encrypt(ivKey, randomBytes, "AES/CBC/NoPadding")

            // The password fills whole 16-byte blocks with zeros after it, as NoPadding requires.
            val passwordBytes = password.toByteArray()
            // Rounds up to whole 16-byte blocks with a minimum of one block: 0 or 5 bytes give 16,
            // 16 gives 16, and 17 gives 32.
            val passwordData = ByteArray(maxOf(16, (passwordBytes.size + 15) / 16 * 16))
            //输入长度不足的部分补0
            for (i in passwordData.indices) {
                passwordData[i] = 0
            }
            System.arraycopy(passwordBytes, 0, passwordData, 0, passwordBytes.size)
            val secondData = AESUtils.encrypt(
                ivKey, passwordData,
                "AES/CBC/NoPadding"
            )

            // first 16 bytes of the encrypted challenge, then the encrypted password
            val finalPwdData = ByteArray(secondData.size + 16)
            // With a one-block password the payload is 16 + 16 = 32 bytes, which become 64 hex
            // characters before Base64.
            System.arraycopy(IVData, 0, finalPwdData, 0, 16)
            System.arraycopy(
                secondData, 0, finalPwdData, 16,
                secondData.size
            )
            // Base64 of the hex string
            val sb1 = StringBuffer()
            for (data1 in finalPwdData.indices) {
                //Returns a string representation of the integer argument as an unsigned integer base 16.
                var hex = Integer.toHexString(finalPwdData[data1].toInt() and 0xFF)
                if (hex.length == 1) {
                    //If the low byte, a '0' is missing
                    sb1.append("0")
                }
                sb1.append(hex)
            }
            val finalPwdHex = sb1.toString()
            val passwordEncrypt = Base64.encode(finalPwdHex.toByteArray())

            AppLogger.logDebug(ap.TAG, "passwordEncrypt:$passwordEncrypt")

            val activateResponse = ApiClient.activateDevice(
                ap.apDeviceInfo.ipV4Address, ap.apDeviceInfo.httpPort,
                passwordEncrypt
            )

            val activeText = activateResponse?.body()?.string()!!
            // Success is matched case-insensitively through lowercase, while riskPassword is
            // compared with the raw value; a null or any other value falls to errorCode 0.
            val subStatusCode = XmlUtils.getElementValue(activeText, "subStatusCode")
            val status = subStatusCode?.lowercase()

            if ("ok" == status) {
                result.resultCode = 1
                result.isCloudResult = true
            } else if ("riskPassword" == subStatusCode) {
                result.errorCode = 2020
            } else {
                result.errorCode = 0
            }
            return result
        }

        /**
         * Acts as user admin. Access-point mode makes a single enablePlatformAccess call;
         * otherwise three calls run in order: read the network info, read the current platform
         * access, then write it back with the code, keeping the addressing type and host name
         * already on the device.
         */
        private fun emitOperateResult(
            ap: ActivateIsapiPresenter,
            inPassword: String,
            operateCode: String,
            emitter: ObservableEmitter<Optional<String>>
        ) {
            // An exception from any of these calls is passed to onError.
            try {
                if (ApConfigHolder.isApMode) {
                    var result = ApiClient.enablePlatformAccess(
                        ap.apDeviceInfo.ipV4Address,
                        ap.apDeviceInfo.httpPort,
                        "admin",
                        inPassword,
                        true,
                        operateCode
                    )?.body()?.string()
                    emitter.onNext(Optional.fromNullable(result))
                } else {
                    val netInfoResponse =
                        ApiClient.getNetworkInfo(
                            ap.apDeviceInfo.ipV4Address,
                            ap.apDeviceInfo.httpPort,
                            "admin",
                            inPassword
                        )
                    // Shared through ApConfigHolder; a null response or body stores an empty
                    // string.
                    ApConfigHolder.networkAddress = netInfoResponse?.body()?.string() ?: ""
                    val result =
                        ApiClient.getPlatformAccess(
                            ap.apDeviceInfo.ipV4Address,
                            ap.apDeviceInfo.httpPort,
                            "admin",
                            inPassword
                        )?.body()?.string() ?: ""
                    // When either element is missing from the reply and getElementValue gives
                    // null, the defaults shown are sent instead.
                    emitter.onNext(
                        Optional.fromNullable(
                            ApiClient.setPlatformAccess(
                                ap.apDeviceInfo.ipV4Address,
                                ap.apDeviceInfo.httpPort,
                                "admin",
                                inPassword,
                                true,
                                operateCode,
                                XmlUtils.getElementValue(result, "addressingFormatType") ?: "hostname",
                                XmlUtils.getElementValue(result, "hostName") ?: "platform.example"
                            )?.body()?.string()
                        )
                    )
                }
            } catch (e: Exception) {
                emitter.onError(e)
            }
            emitter.onComplete()
        }

        /**
         * Calls ActivateManager.activate up to times attempts. It stops on resultCode 1, on
         * errorCode 2020, or on errorCode 2021, which is rewritten as success, and otherwise
         * returns the last attempt's codes. A null manager throws; times of 0 or below returns a
         * blank ActivateResult.
         */
        private fun activateWithRetries(
            times: Int,
            ap: ActivateIsapiPresenter,
            password: String
        ): ActivateResult {
            var result = ActivateResult()
            if (ActivateManager.getInstance() == null) {
                throw NullPointerException()
            } else {
                var i = 0
                if (times > 0) {
                    // Once the view is gone no further attempt starts; if it is already null, the
                    // blank result is returned at once.
                    while (i < times && ap.view != null) {
                        AppLogger.logError(
                            "ActivateManager", "doInBackground aaa i=$i" + "serialNo:${ap.apDeviceInfo.fullSerialNo}|pwd:******"
                        )
                        result.resultCode = ActivateManager.getInstance()
                            .activate(
                                ap.apDeviceInfo.fullSerialNo,
                                password
                            )
                        // errorName and errorCode are read from the manager after each call, so
                        // they describe the latest attempt.
                        result.errorName = ActivateManager.getInstance()
                            .lastErrorName
                        result.errorCode =
                            ActivateManager.getInstance()
                                .lastErrorCode
                        AppLogger.logError(
                            "ActivateManager", "doInBackground aaa i=$i" + "errorName=${result.errorName}," +
                                    "errorCode = ${result.errorCode},cuurent resultCode = ${result.resultCode}"
                        )
                        if (result.resultCode == 1) {
                            result.isCloudResult = true
                            break
                        }

                        if (result.errorCode == 2020) {
                            break
                        }

                        if (result.errorCode == 2021) {
                            result.resultCode = 1
                            result.isCloudResult = true
                            break
                        }
                        ++i
                    }
                }
                return result
            }
        }

        /**
         * For retryWhen: each upstream error maps to either a delay or the error itself, and ir
         * keeps its count across resubscriptions.
         */
        fun retryOnError(
            ir: AtomicInteger,
            errors: Observable<Throwable>
        ): Observable<*> {
            return errors.flatMap { e ->
                retryDelay(ir, e)
            }
        }

        /**
         * The count is decremented before the check, so from 3 the values 2 and 1 retry after 2
         * seconds, and 0 re-emits e and ends the chain.
         */
        fun retryDelay(ir: AtomicInteger, e: Throwable): Observable<*> {
            return if (ir.decrementAndGet() > 0) {
                Observable.timer(2, TimeUnit.SECONDS)
            } else {
                Observable.error<Any>(e)
            }
        }
    }

}
