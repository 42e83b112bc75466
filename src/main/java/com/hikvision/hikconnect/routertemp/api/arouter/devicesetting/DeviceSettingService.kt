/*
 * Lets other modules open a device's settings by serial through an ARouter provider.
 */
package com.hikvision.hikconnect.routertemp.api.arouter.devicesetting

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 设备设置模块的公开路由能力
 */
interface DeviceSettingService : IProvider {

    fun openDeviceSettings(context: Activity, serial: String)
}
