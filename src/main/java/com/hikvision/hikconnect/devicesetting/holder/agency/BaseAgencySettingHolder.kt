package com.hikvision.hikconnect.devicesetting.holder.agency

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.devicesetting.holder.common.AbstractSettingHolder
import com.hikvision.hikconnect.gateway.box.api.arouter.api.IGatewayBoxCommonApi
import io.reactivex.disposables.CompositeDisposable
import unnamed.DeviceSettingContext

/**
 * A settings row of a device an installer (agency) looks after, answered by the gateway box lookups: the row
 * shows when [shouldShow] says the device has the setting, then [refreshState] fills it; by default it is
 * visible only while the installer holds the device's permission ([hasPermission]).
 */
abstract class BaseAgencySettingHolder(
    containerLayout: View,
    deviceSettingContext: DeviceSettingContext?,
    disposable: CompositeDisposable?
) : AbstractSettingHolder(containerLayout, deviceSettingContext, disposable) {

    abstract fun shouldShow(): Boolean

    /** The device is enabled for the installer (its owner granted the service). */
    fun hasPermission(): Boolean {
        val serial = deviceContext?.deviceSerial ?: return false
        return ARouter.getInstance().navigation(IGatewayBoxCommonApi::class.java)
            ?.getAgencyDeviceInfo(serial)?.isEnable == true
    }

    open fun refreshState() {
        updateVisibility(hasPermission())
    }

    override fun updateView() {
        if (shouldShow()) refreshState() else updateVisibility(false)
    }
}
