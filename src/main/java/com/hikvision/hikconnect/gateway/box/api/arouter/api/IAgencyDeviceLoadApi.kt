/*
 * Route provider contract for a gateway's sub-device list. Callers refresh the list, register or
 * drop listeners, read the current sub-devices and clear the stored gateway data.
 */
package com.hikvision.hikconnect.gateway.box.api.arouter.api

import com.alibaba.android.arouter.facade.template.IProvider
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import unnamed.AgencyDeviceListener

interface IAgencyDeviceLoadApi : IProvider {

    /**
     * 刷新子设备列表
     */
    fun refreshDeviceList()

    /**
     * 添加监听
     */
    fun addListener(listener: AgencyDeviceListener)

    /**
     * 移除监听
     */
    fun removeListener(listener: AgencyDeviceListener)

    /**
     * 获取子设备列表
     */
    fun getBoxDevices(): List<DeviceInfoEx>

    /**
     * 清除网关设备数据
     */
    fun clearDevice()

}
