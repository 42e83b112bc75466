/*
 * Handles anti-disturb requests for network cameras. Both setters go through send, which runs a
 * DisturbModeRequest on the IO scheduler and reports on the main thread. On success the cached
 * device status is updated for channel 0 only, and the callback gets (true, requested mode). On
 * any error it gets (false, the mode the cache still holds). Support checks go to
 * IpcDisturbBizManager, and the settings page opens from the topmost activity through the router.
 */
package com.hikvision.hikconnect.devicesetting.arouter

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.network.restful.exception.BaseException
import com.hikvision.hikconnect.routertemp.api.arouter.devicesetting.DeviceSettingService
import com.hikvision.hikconnect.sdk.arouter.IpcDisturbService
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import unnamed.ActivityStack
import unnamed.DisturbModeRequest
import unnamed.IpcDisturbBizManager

/**
 * A network camera's anti-disturb mode: set through the cloud (DisturbModeRequest); its setting page is the
 * device's alarm-remind page. Each setter tells its callback (whether the cloud took it, the mode now on).
 */
@Route(path = "/devicesetting/ipcDisturb/service")
class IpcDisturbServiceImpl : IpcDisturbService {

    override fun init(context: Context?) {
    }

    override fun isDisturbSupported(deviceInfoEx: DeviceInfoEx): Boolean =
        IpcDisturbBizManager.isSupportIpcDisturb(deviceInfoEx)

    /** Channel [channelNo] of [deviceSerial] takes the device's own anti-disturb mode (on when its status is 1). */
    override fun setDisturbSchedule(deviceSerial: String, channelNo: Int, success: ((Boolean, Boolean) -> Unit)?): Disposable? {
        // The mode comes from the locally cached device status. A missing device or status counts
        // as off, so 0 is sent.
        val device = DeviceManager.getDevice(deviceSerial).local() as DeviceInfoExt?
        val enable = device?.statusInfo?.ipcDisturbStatus == 1
        return send(deviceSerial, channelNo, enable, success)
    }

    /**
     * The device-wide switch is always sent as channel 0, so its success also rewrites the cached
     * status.
     */
    override fun setDisturbEnabled(deviceSerial: String, enable: Boolean, success: ((Boolean, Boolean) -> Unit)?): Disposable? =
        send(deviceSerial, 0, enable, success)

    override fun openDisturbSetting(deviceInfoEx: DeviceInfoEx) {
        // With no activity on the stack, nothing is opened.
        val activity = ActivityStack.getInstance().topActivity() ?: return
        ARouter.getInstance().navigation(DeviceSettingService::class.java)
            ?.openDeviceSettings(activity, deviceInfoEx.deviceSerial)
    }

    private fun send(deviceSerial: String, channelNo: Int, enable: Boolean, success: ((Boolean, Boolean) -> Unit)?): Disposable =
        Observable.fromCallable {
            // A null response passes as success. Only a non-200 meta code throws, carrying the
            // server's message and code to the error branch.
            val resp = DisturbModeRequest(deviceSerial, channelNo, if (enable) 1 else 0).remote() as BaseRespV3?
            if (resp != null && resp.meta.code != 200) throw BaseException(resp.meta.message, resp.meta.code)
            true
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val device = DeviceManager.getDevice(deviceSerial).local() as DeviceInfoExt?
                if (device != null && channelNo == 0) {
                    // The cache stores 1 for on and 2 for off, not 0. A request for a non-zero
                    // channel leaves the cached status unchanged.
                    IpcDisturbBizManager.updateDisturbStatus(if (enable) 1 else 2, device.deviceInfoEx)
                }
                success?.invoke(true, enable)
            }, {
                // On failure, the second value is re-read from the cache, where only status 1
                // counts as on.
                val device = DeviceManager.getDevice(deviceSerial).local() as DeviceInfoExt?
                success?.invoke(false, device?.statusInfo?.ipcDisturbStatus == 1)
            })
}
