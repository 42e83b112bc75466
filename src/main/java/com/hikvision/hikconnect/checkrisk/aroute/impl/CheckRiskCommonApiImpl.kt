package com.hikvision.hikconnect.checkrisk.aroute.impl

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.checkrisk.aroute.api.ICheckRiskCommonApi
import com.hikvision.hikconnect.checkrisk.page.CheckRiskGuideActivity
import unnamed.IDeviceInfo
import java.util.Collections

/**
 * The security-risk check: a device that a query reported at risk (its serial kept in [riskDevices]
 * by the risk guide page) sends the user to the guide page instead of the action; any other device
 * goes on at once.
 */
@Route(path = "/check/risk/commonApi")
class CheckRiskCommonApiImpl : ICheckRiskCommonApi {

    override fun init(context: Context?) {}

    override fun checkRisk(device: IDeviceInfo, onPassed: () -> Unit) {
        if (!hasRisk(device)) {
            onPassed()
            return
        }
        ARouter.getInstance().build("/check/risk/guidePage")
            .withString(CheckRiskGuideActivity.EXTRA_DEVICE_SERIAL, device.deviceSerial)
            .navigation()
    }

    override fun hasRisk(device: IDeviceInfo): Boolean = riskDevices.contains(device.deviceSerial)

    companion object {
        /** The serials of the devices found at risk whose check the user has not done yet. */
        @JvmField
        val riskDevices: MutableSet<String> = Collections.synchronizedSet(HashSet())
    }
}
