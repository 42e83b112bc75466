package com.hikvision.hikconnect.add.complete

import android.app.Activity
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.add.devices.doorbell.ys.ChimeNoInstallActivity
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt

/**
 * The simple settings that follow adding a device, in their order: each step's page, when done, asks
 * for the next one; after the last the process ends.
 */
object CompleteProcessController {

    enum class SimpleSetItem {
        /** Link the doorbell's chime. */
        LINK_CHIME,

        /** Put the device into an installer site. */
        SITE_GUIDE
    }

    /** Opens the page of [item] for [device]. */
    @JvmStatic
    fun startProcess(item: SimpleSetItem, activity: Activity, device: DeviceInfoExt) {
        when (item) {
            SimpleSetItem.LINK_CHIME -> activity.startActivity(
                Intent(activity, ChimeNoInstallActivity::class.java)
                    .putExtra("key_device_id", device.deviceSerial)
            )
            SimpleSetItem.SITE_GUIDE -> ARouter.getInstance()
                .build("/convergence/AddDeviceToSiteGuide")
                .withString("com.hikvision.hikconnect.EXTRA_DEVICE_SERIAL", device.deviceSerial)
                .navigation(activity)
        }
    }

    /** [item] is done on [activity]: opens the step after it (if any) and closes the page. */
    @JvmStatic
    fun startNextStep(item: SimpleSetItem, activity: Activity, device: DeviceInfoExt, pageFrom: Int) {
        val next = SimpleSetItem.values().getOrNull(item.ordinal + 1)
        if (next != null) {
            startProcess(next, activity, device)
        }
        activity.finish()
    }
}
