/*
 * Shows an on/off switch for a doorbell's indicator light in the device settings list and changes
 * it through the switch-status repository. bindViews caches the switch, and updateView either
 * hides the row or shows the cached LIGHT status from the setting context's device info. A click
 * inverts that cached status, shows loading and sends the new value asynchronously.
 * IndicatorLightSwitchListener receives the holder, the device info and the requested value.
 */
package com.hikvision.hikconnect.devicesetting.holder

import android.view.View
import com.hikvision.hikconnect.devicesetting.holder.common.AbstractSettingHolder
import com.hikvision.hikconnect.devicesetting.holder.common.SettingType
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModelGroup
import com.hikvision.hikconnect.sdk.widget.HikSwitchButton
import com.ys.devicemgr.data.datasource.SwitchStatusInfoRepository
import com.ys.devicemgr.model.filter.DeviceSwitchType
import io.reactivex.disposables.CompositeDisposable
import unnamed.DeviceSettingContext
import unnamed.IndicatorLightSwitchListener
import unnamed.R
import unnamed.SettingHolderType

@SettingHolderType(SettingType.TYPE_INDICATOR_LIGHT)
class IndicatorLightHolder(containerLayout: View, settingContext: DeviceSettingContext?, disposable: CompositeDisposable?) :
    AbstractSettingHolder(containerLayout, settingContext, disposable) {

    @JvmField
    var lightSwitch: HikSwitchButton? = null

    companion object {
        @JvmStatic
        fun refresh(holder: IndicatorLightHolder) = holder.reload()
    }

    override fun updateView() {
        if (checkAvailable()) {
            setVisible(true)
            val deviceInfoExt = settingContext?.getDeviceInfo() ?: return
            lightSwitch?.setOnClickListener(this)
            // The !! relies on isSupported, which only accepts devices whose LIGHT status is
            // non-null.
            lightSwitch?.setChecked(deviceInfoExt.getSwitchStatus(DeviceSwitchType.LIGHT)!!, false)
        } else {
            setVisible(false)
        }
    }

    override fun bindViews() {
        lightSwitch = findView(R.id.indicator_light_btn) as HikSwitchButton?
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_indicator_light
    }

    override fun isSupported(ext: DeviceInfoExt?): Boolean {
        if (ext == null) return false
        // Accepts only online devices in the YS_DOORBELL model group that report a LIGHT status.
        return ext.isOnline() && ext.getSwitchStatus(DeviceSwitchType.LIGHT) != null &&
                DeviceModelGroup.YS_DOORBELL.isBelong(ext.getDeviceModel())
    }

    override fun onClick(v: View?) {
        val deviceInfoExt = settingContext?.getDeviceInfo() ?: return
        // The cached status is read, not changed: a cached true sends false. The listener is given
        // both the device info and newStatus.
        val newStatus = !deviceInfoExt.getSwitchStatus(DeviceSwitchType.LIGHT)!!
        showLoading()
        SwitchStatusInfoRepository.setSwitchStatus(
            deviceInfoExt.getDeviceSerial(), DeviceSwitchType.LIGHT, newStatus
        ).asyncGet(IndicatorLightSwitchListener(this, deviceInfoExt, newStatus))
    }
}
