/*
 * Defines the agency row that leads to camera linking for NVR devices. shouldShow rejects B2C and
 * EqualB2C devices, then requires the NVR model and a channel count above zero. refreshState sets
 * visibility from the permission check and registers only connectCameraLayout for clicks. onClick
 * matches that layout's id and opens the gateway-box device settings for the current activity and
 * serial.
 */
package com.hikvision.hikconnect.devicesetting.holder.agency

import android.view.View
import android.widget.LinearLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.devicesetting.holder.common.SettingType
import com.hikvision.hikconnect.gateway.box.api.arouter.api.IGatewayBoxCommonApi
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel
import io.reactivex.disposables.CompositeDisposable
import unnamed.SettingHolderType
import unnamed.DeviceSettingContext
import unnamed.R

@SettingHolderType(SettingType.TYPE_AGENCY_IPC_LINK)
class AgencyLinkCameraHolder(
    containerLayout: View,
    deviceSettingContext: DeviceSettingContext?,
    disposable: CompositeDisposable?
) :
    BaseAgencySettingHolder(containerLayout, deviceSettingContext, disposable) {

    var connectCameraLayout: LinearLayout? = null


    override fun findViews() {
        connectCameraLayout = findView(R.id.connect_camera_layout) as LinearLayout?
        val wifiTopoLayout = findView(R.id.ll_wifi_topo)
        // The shared layout also holds a Wi-Fi topology entry, which this row hides every time
        // views are found.
        wifiTopoLayout?.visibility = View.GONE
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_device_setting_ipc_link
    }


    /**
     * 只显示NVR设备且支持连接摄像机时才有连接摄像机
     * B2C的不显示
     */
    override fun shouldShow(): Boolean {
        val deviceInfo = ARouter.getInstance()
            .navigation(IGatewayBoxCommonApi::class.java)
            ?.getAgencyDeviceInfo(deviceContext?.deviceSerial?:"")
        if (deviceInfo?.isB2C == true || deviceInfo?.isEqualB2C == true) {
            return false
        }
        if (ARouter.getInstance()
                .navigation(IGatewayBoxCommonApi::class.java)?.getDeviceModel(deviceContext?.deviceSerial?:"") ==
            DeviceModel.NVR) {
            // A null API or a null count falls back to 0. For example, an NVR reporting 0
            // channels, or no count at all, stays hidden, while one reporting 4 channels is shown.
            return (ARouter.getInstance()
                .navigation(IGatewayBoxCommonApi::class.java)?.getDeviceChannelCount(deviceContext?.deviceSerial?:"")?:0) >0
        }
        return false
    }


    override fun refreshState() {
        //权限
        if (hasPermission()) {
            updateVisibility(true)
            // The listener sits on the inner layout rather than on containerView, which is why
            // onClick dispatches on connect_camera_layout.
            connectCameraLayout?.setOnClickListener(this)
        } else {
            updateVisibility(false)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.connect_camera_layout -> {
                deviceContext?.activity?.let {
                    deviceContext?.deviceSerial?.let { serial ->
                        ARouter.getInstance()
                            .navigation(IGatewayBoxCommonApi::class.java)?.openDeviceSettings(it, serial)
                    }
                }
            }
        }
    }
}
