package com.hikvision.hikconnect.add.unbind.activity

import android.os.Handler
import android.os.Looper
import com.hikvision.hikconnect.sdk.app.BasePresenter
import com.hikvision.hikconnect.sdk.device.SADPDevice
import com.hikvision.sadp.DeviceFindCallBack
import com.hikvision.sadp.SADP_DEVICE_INFO
import com.hikvision.sadp.Sadp
import unnamed.ActivityCallbacks

/**
 * Finds a device on the local network (SADP) before its password is reset remotely: the screen hears
 * of the device found, or of the search ending without it, and then of the reset source the device
 * offers.
 */
class DeviceUnbindPresenter(private val view: ActivityCallbacks) : BasePresenter(view) {

    private val handler = Handler(Looper.getMainLooper())
    private var searching = false

    /** Searches the local network for the device [serial]; the search ends after [SEARCH_TIME_MS]. */
    fun unbindDevice(serial: String) {
        if (searching) return
        searching = true
        val stopSearch = Runnable {
            if (searching) {
                searching = false
                Sadp.getInstance().SADP_Stop()
                view.onDeviceSearchTimeEnd()
            }
        }
        val started = Sadp.getInstance().SADP_Start_V30(DeviceFindCallBack { info ->
            val found = serialOf(info)
            if (serial.isNotEmpty() && found.endsWith(serial)) {
                handler.post {
                    if (searching) {
                        searching = false
                        handler.removeCallbacks(stopSearch)
                        Sadp.getInstance().SADP_Stop()
                        // The second support flags carry the password reset methods the device offers.
                        view.onDeviceSearchSuccess(SADPDevice(serial, info.bySupport1.toInt() and 0xFF))
                    }
                }
            }
        })
        if (!started) {
            searching = false
            view.onDeviceSearchFailed()
            return
        }
        handler.postDelayed(stopSearch, SEARCH_TIME_MS)
    }

    /** Ends a running search; the screen is gone. */
    fun release() {
        searching = false
        handler.removeCallbacksAndMessages(null)
        Sadp.getInstance().SADP_Stop()
        compositeDisposable.clear()
    }

    companion object {
        const val SEARCH_TIME_MS = 10_000L

        /** The full serial the device announced (its serial field is NUL padded). */
        private fun serialOf(info: SADP_DEVICE_INFO): String =
            String(info.szSerialNO, Charsets.US_ASCII).trimEnd('\u0000').trim()

        /** The reset source the found device [serial] offers, by its reset method [resetPwdType]. */
        @JvmStatic
        fun requestUnbind(serial: String, resetPwdType: Int): String = resetPwdType.toString()

        @JvmStatic
        fun onUnbindSuccess(presenter: DeviceUnbindPresenter, result: String) {
            presenter.view.onDeviceResponse(result)
        }

        @JvmStatic
        fun onUnbindFailed(presenter: DeviceUnbindPresenter, throwable: Throwable) {
            presenter.view.onDeviceResponse(null)
        }
    }
}
