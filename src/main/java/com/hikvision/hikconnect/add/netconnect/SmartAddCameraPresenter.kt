package com.hikvision.hikconnect.add.netconnect

import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import com.google.common.base.Optional
import com.hikvision.hikconnect.network.restful.exception.BaseException
import com.hikvision.hikconnect.sdk.app.BasePresenter
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.add.SearchDeviceInfo
import com.hikvision.sadp.DeviceFindCallBack
import com.hikvision.sadp.Sadp
import com.hikvision.wifi.configuration.OneStepWifiConfigurationManager
import com.hikvision.ys.pub.sadp.SadpDeviceInfo
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import unnamed.CountDownTask
import unnamed.DeviceSearchRepository
import unnamed.LogUtil
import unnamed.SmartAddCameraView
import java.util.concurrent.TimeUnit

/**
 * The presenter of the network-configuration screen: it waits for the device [deviceSerial] to come onto
 * the network, on the cloud (its search answers once the device has registered) and, in SADP mode, on the
 * local network; it adds the device and waits for a cross-region device. The screen starts the one-step
 * Wi-Fi sending with [wifiConfigManager] and [multicastLock], which are kept here until [onDestroy].
 */
class SmartAddCameraPresenter(val view: SmartAddCameraView) : BasePresenter(view) {

    var deviceSerial: String? = null

    var maskIpAddress: String? = null

    var wifiConfigManager: OneStepWifiConfigurationManager? = null

    var multicastLock: WifiManager.MulticastLock? = null

    /** The device as it answered the local-network search. */
    var sadpDeviceInfo: SadpDeviceInfo? = null

    /** The running configuration count-down; a new one replaces (and stops) the one before. */
    var configCountDownTask: CountDownTask? = null
        set(value) {
            if (field !== value) field?.cancel()
            field = value
        }

    /** The running wait for a cross-region device. */
    var waitingTask: CountDownTask? = null
        set(value) {
            if (field !== value) field?.cancel()
            field = value
        }

    /** The screen's waiting dialog. */
    val dialog: SmartAddCameraView
        get() = view

    private val mainHandler = Handler(Looper.getMainLooper())
    private var cloudPoll: Disposable? = null
    private var sadpRunning = false

    /**
     * Waits up to 90 seconds for the device to register on the cloud; a visitor account is told first that
     * it may not configure devices.
     */
    fun startSearch() {
        view.checkVisitorPermission(null)
        configCountDownTask = unnamed.ConfigCountDownTask(this, CONFIG_MILLIS).also { it.start() }
        pollCloud()
    }

    /**
     * Looks for the device while the screen's count-down runs: on the cloud and, until it answered, on the
     * local network.
     */
    fun startQuery() {
        if (sadpDeviceInfo == null) startSadpSearch()
        pollCloud()
    }

    /** The count-down ran out: the searches stop and the screen hears of the timeout. */
    fun onConfigTimeout() {
        stopSearching()
        view.onConfigTimeout()
    }

    /** Ends the wait for a cross-region device. */
    fun endWaiting() {
        waitingTask = null
        view.dismissWaitingDialog()
    }

    /** Runs [observable] on the I/O pool and delivers to [observer] on the main thread. */
    fun <T : Any> subscribeAsync(observable: Observable<T>, observer: Observer<T>) {
        subscribe(observable, observer)
    }

    private fun pollCloud() {
        val serial = deviceSerial
        if (serial.isNullOrEmpty() || cloudPoll?.isDisposed == false) return
        cloudPoll = Observable.interval(0, POLL_SECONDS, TimeUnit.SECONDS, Schedulers.io())
            .map { searchOnline(serial) }
            .filter { it.isPresent }
            .take(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ found ->
                stopSearching()
                view.onSearchDeviceFound(found.get())
            }, { e -> LogUtil.d(TAG, "cloud search ended: $e") })
        addDisposable(cloudPoll)
    }

    private fun startSadpSearch() {
        val serial = deviceSerial
        if (serial.isNullOrEmpty() || sadpRunning) return
        sadpRunning = true
        val callback = DeviceFindCallBack { info ->
            val found = SadpDeviceInfo.parseFrom(info)
            if (found.fullSerialNo.endsWith(serial)) {
                mainHandler.post { onSadpFound(found) }
            }
        }
        Schedulers.io().scheduleDirect {
            Sadp.getInstance().SADP_Start_V30(callback)
        }
        mainHandler.postDelayed(sadpInquiry, SADP_INQUIRY_MILLIS)
    }

    private val sadpInquiry: Runnable = object : Runnable {
        override fun run() {
            if (!sadpRunning) return
            Schedulers.io().scheduleDirect { Sadp.getInstance().SADP_SendInquiry() }
            mainHandler.postDelayed(this, SADP_INQUIRY_MILLIS)
        }
    }

    private fun onSadpFound(found: SadpDeviceInfo) {
        if (!sadpRunning) return
        stopSadp()
        sadpDeviceInfo = found
        view.onSadpDeviceFound(found)
    }

    private fun stopSadp() {
        if (!sadpRunning) return
        sadpRunning = false
        mainHandler.removeCallbacks(sadpInquiry)
        Sadp.getInstance().SADP_Stop()
    }

    private fun stopSearching() {
        configCountDownTask = null
        cloudPoll?.dispose()
        cloudPoll = null
        stopSadp()
    }

    override fun onDestroy() {
        stopSearching()
        waitingTask = null
        wifiConfigManager?.stopConfig()
        multicastLock?.let { if (it.isHeld) it.release() }
        super.onDestroy()
    }

    companion object {
        private const val TAG = "SmartAddCameraPresenter"
        private const val CONFIG_MILLIS = 90_000L
        private const val POLL_SECONDS = 3L
        private const val SADP_INQUIRY_MILLIS = 3_000L
        private const val CROSS_REGION_TRIES = 10
        private const val CROSS_REGION_PAUSE_MILLIS = 2_000L

        /** The cloud's answer for a device that is not online yet. */
        private const val DEVICE_OFFLINE = 102003

        /** Asks the cloud for the device (blocking): present once the device is online there. */
        private fun searchOnline(serial: String): Optional<SearchDeviceInfo> = try {
            Optional.fromNullable(DeviceSearchRepository.SearchDeviceCall(serial).remote() as SearchDeviceInfo?)
        } catch (e: BaseException) {
            if (e.errorCode != DEVICE_OFFLINE) LogUtil.d(TAG, "search $serial: ${e.errorCode}")
            Optional.absent()
        } catch (e: Exception) {
            Optional.absent()
        }

        /**
         * Adds the device [serial] with [verifyCode] to the account (blocking); the device, as the cloud's answer
         * gives it, is kept among the account's devices. [addType] tells where the add came from (3: network
         * configuration), for the log.
         */
        @JvmStatic
        fun addDevice(addType: Int, serial: String, verifyCode: String?): DeviceInfoExt {
            LogUtil.d(TAG, "add $serial (from $addType)")
            return DeviceSearchRepository.addDevice(serial, verifyCode ?: "")
        }

        /**
         * Waits (blocking, a bounded number of tries) until the cloud no longer reports the added device
         * [deviceInfoExt] as registered on another region's platform; false when it still does.
         */
        @JvmStatic
        fun queryCrossRegionDevice(presenter: SmartAddCameraPresenter, deviceInfoExt: DeviceInfoExt): Boolean {
            val serial = deviceInfoExt.deviceSerial ?: return false
            repeat(CROSS_REGION_TRIES) { attempt ->
                if (presenter.waitingTask == null && attempt > 0) return false
                val info = searchOnline(serial)
                if (info.isPresent && info.get().crossRegional != 1) return true
                Thread.sleep(CROSS_REGION_PAUSE_MILLIS)
            }
            return false
        }
    }
}
