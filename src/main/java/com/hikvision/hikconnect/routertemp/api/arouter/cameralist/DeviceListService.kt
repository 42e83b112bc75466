/*
 * Declares the device-list operations that other modules reach through ARouter, so they can drive
 * the list and its selector without depending on the module that implements them.
 */
package com.hikvision.hikconnect.routertemp.api.arouter.cameralist

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 设备列表模块的公开路由能力
 */
interface DeviceListService : IProvider {

    fun refreshDeviceList()

    fun openDeviceSelector(
        context: Context,
        fragment: Fragment,
        selectedId: Any?,
        deviceIds: ArrayList<String>,
        targetId: Any?,
        requestCode: Int
    )

    fun setDeviceSort(sortBy: String, sortOrder: Int, targetId: Int)

    /**
     * The count is nullable, so callers must treat null separately from zero.
     */
    fun getDeviceCount(groupId: String): Int?

    fun showDeviceDetail(deviceSerial: String, displayType: Int, deviceName: String)
}
