/*
 * Shows a switch and a tip text for a device's infrared light. The row appears only for online
 * devices whose close-infrared support flag is exactly 1. updateView sets the switch and picks one
 * of two tips from the cached INFRARED_LIGHT status. A click on the switch inverts that status,
 * shows loading and sends the new value through the switch-status repository.
 * InfraredSwitchListener receives the holder and the value that was sent.
 */
package com.hikvision.hikconnect.devicesetting.holder

import android.view.View
import android.widget.TextView
import com.hikvision.hikconnect.devicesetting.holder.common.AbstractSettingHolder
import com.hikvision.hikconnect.devicesetting.holder.common.SettingType
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.widget.HikSwitchButton
import com.ys.devicemgr.data.datasource.SwitchStatusInfoRepository
import com.ys.devicemgr.model.filter.DeviceSwitchType
import io.reactivex.disposables.CompositeDisposable
import unnamed.DeviceSettingContext
import unnamed.SettingHolderType
import unnamed.InfraredSwitchListener
import unnamed.R

@SettingHolderType(SettingType.TYPE_INFRARED)
class InfraredHolder(containerLayout: View, settingContext: DeviceSettingContext?, disposable: CompositeDisposable?)
    : AbstractSettingHolder(containerLayout, settingContext, disposable) {

    @JvmField
    var infraredSwitch: HikSwitchButton? = null
    @JvmField
    var infraredTip: TextView? = null


    companion object {
        @JvmStatic
        fun refresh(holder: InfraredHolder) = holder.reload()
    }

    override fun updateView() {
        if (checkAvailable()) {
            setVisible(true)
            val deviceInfoExt = settingContext?.getDeviceInfo() ?: return

            // A null status shows as unchecked. The tip below only picks tip1 for an explicit
            // true, so null and false both get tip2.
            infraredSwitch?.setChecked(deviceInfoExt.getSwitchStatus(DeviceSwitchType.INFRARED_LIGHT) ?: false, false)
            infraredTip?.setText(if (deviceInfoExt.getSwitchStatus(DeviceSwitchType.INFRARED_LIGHT) == true) {
                R.string.infrared_light_tip1
            } else {
                R.string.infrared_light_tip2
            })
            // The holder itself handles clicks and checks the view id in onClick.
            infraredSwitch?.setOnClickListener(this)
        } else {
            setVisible(false)
        }
    }

    override fun bindViews() {
        infraredSwitch = findView(R.id.infrared_button) as HikSwitchButton?
        infraredTip = findView(R.id.infrared_tip) as TextView?
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_device_setting_infrared
    }

    override fun isSupported(ext: DeviceInfoExt?): Boolean {
        if (ext == null) return false
        // Only the exact value 1 counts. For example, a support flag of 0 or 2 hides the row even
        // when the device is online.
        return ext.getDeviceSupport().getSupportCloseInfraredLight() == 1 && ext.isOnline()
    }

    override fun onClick(v: View) {
        val id = v.id
        // Clicks from any other view id are ignored.
        if (id == R.id.infrared_button) {
            if (settingContext != null) {
                val deviceInfoExt = settingContext!!.getDeviceInfo()!!
                // Here !! is used on the device info, so a click needs it to be present. A missing
                // status counts as false, matching the unchecked row.
                val oldStatus: Boolean = deviceInfoExt.getSwitchStatus(DeviceSwitchType.INFRARED_LIGHT) ?: false
                showLoading()
                // Example: a null status is read as false, so the request sends true.
                val newStatus = !oldStatus
                SwitchStatusInfoRepository.setSwitchStatus(
                        deviceInfoExt.getDeviceSerial(), DeviceSwitchType.INFRARED_LIGHT, newStatus).asyncGet(
                        InfraredSwitchListener(this, newStatus))
            }
        }
    }


}
