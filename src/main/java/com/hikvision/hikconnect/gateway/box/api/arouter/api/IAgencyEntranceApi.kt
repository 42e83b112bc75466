/*
 * Route provider contract that sends a door command to a device by serial and reports the outcome
 * through a Boolean callback.
 */
package com.hikvision.hikconnect.gateway.box.api.arouter.api

import com.alibaba.android.arouter.facade.template.IProvider

interface IAgencyEntranceApi : IProvider {

    // 设备控制(开/关门)命令
    fun remoteControlDoor(
        deviceSerial: String,
        operateCMD: String,
        operatePassword: String,
        callBack: ((Boolean) -> Unit)
    )

}
