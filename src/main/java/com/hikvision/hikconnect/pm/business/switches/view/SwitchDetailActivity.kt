package com.hikvision.hikconnect.pm.business.switches.view

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.hikvision.hikconnect.devicesetting.DeviceSerialActivity
import com.hikvision.hikconnect.isapi.common.tool.ISAPIFactory
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.pm.business.switches.model.IsapiSwitchService
import com.hikvision.hikconnect.pm.business.switches.model.OtapSwitchService
import com.hikvision.hikconnect.pm.business.switches.model.business.SwitchModelImpl
import io.reactivex.schedulers.Schedulers
import unnamed.DeviceFirmwareChecker
import unnamed.R
import unnamed.Resource
import unnamed.SwitchViewModel

/**
 * The page of one PoE switch, opened by the switch service with the switch's serial in KEY_DEVICE_SERIAL:
 * its running time, CPU and memory usage and linked ports, read from the cloud (OTAP) where the firmware
 * has it, else from the switch over ISAPI.
 */
class SwitchDetailActivity : DeviceSerialActivity(KEY_DEVICE_SERIAL) {

    lateinit var viewModel: SwitchViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return
        setContentView(R.layout.activity_switch_detail)
        val serial = deviceSerial
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = SwitchViewModel(
                SwitchModelImpl(
                    serial,
                    ISAPIFactory.emitter().create(IsapiSwitchService::class.java),
                    RetrofitFactory.getRetrofit().create(OtapSwitchService::class.java),
                    DeviceFirmwareChecker.isSerialFirmwareSupported(serial)
                )
            ) as T
        }
        viewModel = ViewModelProvider(this, factory).get(SwitchViewModel::class.java)
        viewModel.context = this
        viewModel.deviceSerial = serial
        viewModel.loadState.observe(this) { state ->
            if (state is Resource.Success) {
                findViewById<TextView>(R.id.switch_running_time).text = viewModel.runningTime.get()
                findViewById<TextView>(R.id.switch_cpu_usage).text = "${viewModel.cpuUsage.get()}%"
                findViewById<TextView>(R.id.switch_memory_usage).text = "${viewModel.memoryUsage.get()}%"
                findViewById<TextView>(R.id.switch_ports).text = viewModel.deviceInfoText.get()
            } else {
                showToast(R.string.load_fail)
            }
        }
        // The ISAPI reads start when the switch info is asked for, so it is asked for off the main thread.
        Schedulers.io().scheduleDirect { viewModel.loadSwitchInfo() }
    }

    companion object {
        const val KEY_DEVICE_SERIAL = "KEY_DEVICE_SERIAL"
    }
}
