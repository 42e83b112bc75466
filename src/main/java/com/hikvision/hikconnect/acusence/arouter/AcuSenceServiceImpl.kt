package com.hikvision.hikconnect.acusence.arouter

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.acusence.main.AcuSenceMainActivity
import com.hikvision.hikconnect.sdk.arouter.AcuSenceService
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager

/** The AcuSense recorder's pages for other modules: its main screen (areas and zones). */
@Route(path = "/acusence/service")
class AcuSenceServiceImpl : AcuSenceService {

    override fun init(context: Context?) {
    }

    /** Opens the main screen of the recorder [deviceSerial]; [sonoff] is true when it is shared with this account. */
    override fun openAcuSenceScene(context: Context, deviceSerial: String, sonoff: Boolean) {
        val intent = Intent(context, AcuSenceMainActivity::class.java)
            .putExtra(EXTRA_DEVICE_ID, deviceSerial)
            .putExtra(EXTRA_IS_SHARED, sonoff)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** The same screen, shared or not as the stored device says. */
    override fun openAcuSenceDetail(context: Context, deviceSerial: String) {
        val device = DeviceManager.getDevice(deviceSerial).local() as DeviceInfoExt?
        openAcuSenceScene(context, deviceSerial, device?.deviceInfoEx?.isShared == true)
    }

    companion object {
        const val EXTRA_DEVICE_ID = "com.hikvision.hikconnect.EXTRA_DEVICE_ID"
        const val EXTRA_IS_SHARED = "com.hikvision.hikconnectEXTRA_IS_SHARED"
    }
}
