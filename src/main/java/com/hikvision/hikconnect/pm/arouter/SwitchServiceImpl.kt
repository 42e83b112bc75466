/*
 * Serves as the ARouter-registered switch service: it opens the switch detail screen and fetches a
 * switch's CPU and memory usage for a callback. For serials the firmware checker accepts it
 * queries the cloud sum-info endpoint, otherwise it reads device status over ISAPI on an IO
 * thread. Both paths deliver on the main thread, and a failure or missing data reports -1 for both
 * values.
 */
package com.hikvision.hikconnect.pm.arouter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent

import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.isapi.common.tool.ISAPIFactory
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.pm.business.switches.model.IsapiSwitchService
import com.hikvision.hikconnect.pm.business.switches.model.OtapSwitchService
import com.hikvision.hikconnect.pm.business.switches.model.entity.isapi.DeviceStatus
import com.hikvision.hikconnect.pm.business.switches.model.entity.isapi.POEPower
import com.hikvision.hikconnect.pm.business.switches.view.SwitchDetailActivity
import com.hikvision.hikconnect.sdk.arouter.SwitchService

import io.reactivex.Observable

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.DeviceFirmwareChecker

@Route(path = "/switch/service")
class SwitchServiceImpl : SwitchService {
    /**
     * Failures are not logged or rethrown; the caller only sees -1, -1.
     */
    private fun reportDeviceError(desCallBack: (Int, Int) -> Unit, t: Throwable) {
        //悄悄吞掉异常
        desCallBack.invoke(-1, -1)
    }

    /**
     * Passes -1 for each value the status lacks.
     */
    private fun reportDeviceStatus(desCallBack: (Int, Int) -> Unit, it: DeviceStatus) {
        val cpuUsage = getCpuUsage(it, -1)
        val memoryUsage = getMemoryUsage2(it, -1)
        desCallBack.invoke(cpuUsage, memoryUsage)
    }

    /**
     * Blocking call, so it is run only inside fromCallable on an IO scheduler.
     */
    private fun fetchDeviceStatus(deviceId: String): DeviceStatus {
        val isapiSwitchService =
            ISAPIFactory.emitter().create(IsapiSwitchService::class.java)
        return isapiSwitchService.getDeviceStateInfo(deviceId)
    }

    override fun init(context: Context?) {
    }

    /**
     * The serial reaches the detail screen under the KEY_DEVICE_SERIAL extra.
     */
    override fun openSwitchPage(context: Context, deviceId: String) {
        val intent = Intent(context, SwitchDetailActivity::class.java)
        intent.putExtra("KEY_DEVICE_SERIAL", deviceId)
        context?.startActivity(intent)
    }

    @SuppressLint("CheckResult")
    override fun setSwitchState(
        serial: String,
        desCallBack: (cpuUsing: Int, memoryUseRate: Int) -> Unit
    ) {
        // Supported firmware takes the cloud endpoint with an empty body; others go to the device
        // over ISAPI.
        if (DeviceFirmwareChecker.isSerialFirmwareSupported(serial)) {
            //Single接口,和sum信息
            RetrofitFactory.getRetrofit().create(OtapSwitchService::class.java).getSwitchSumInfo(serial, "")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { model ->
                        model.data?.let {
                            // Only uptime and PoE power are copied from the sum info; CPU and
                            // memory usage then read whatever lists the constructor set, falling
                            // back to -1 when they are null or empty.
                            val deviceStatus =
                                DeviceStatus(0, null, emptyList(), emptyList(), emptyList())
                            deviceStatus.deviceUpTime = it.deviceUpTime ?: 0
                            deviceStatus.powPowerList =
                                listOf(
                                    POEPower(
                                        it.power, it.maxPower, it.day7PeakPower
                                    )
                                )
                            val cpuUsage = getCpuUsage(deviceStatus, -1)
                            val memoryUsage = getMemoryUsage2(deviceStatus, -1)
                            desCallBack.invoke(cpuUsage, memoryUsage)
                        } ?: desCallBack.invoke(-1, -1)
                    }, { t ->
                        //悄悄吞掉异常
                        desCallBack.invoke(-1, -1)
                    })
        } else {
            //两个回调，Observable
            Observable.fromCallable { fetchDeviceStatus(serial) }
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ reportDeviceStatus(desCallBack, it) },
                    { t -> reportDeviceError(desCallBack, t) })
        }
    }

    //统一内存使用率算法
    fun getMemoryUsage2(status: DeviceStatus, defaultValue: Int): Int {
        // Stays defaultValue when the memory list is null or empty.
        var result = defaultValue
        status.memoryList?.run {
            if (this.isNotEmpty()) {
                // Uses only the first memory entry: usage / (available + usage) * 100, then toInt.
                // With floating fields, usage 2.0 and available 6.0 give 25.
                result = (this[0].memoryUsage / (this[0].memoryAvailable + this[0].memoryUsage) * 100).toInt()
            }
        }
        return result
    }

    //统一CPU使用率算法
    fun getCpuUsage(status: DeviceStatus, defaultValue: Int): Int {
        // Reports the first CPU entry's utilization as is; a null or empty list yields
        // defaultValue.
        status.cpuList?.run {
            if (this.isNotEmpty()) {
                return this[0].cpuUtilization
            }
        }
        return defaultValue
    }
}
