package com.hikvision.hikconnect.entrance.api.arouter

import com.alibaba.android.arouter.facade.template.IProvider
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx

/** The door states of the entrance (access-control) devices. */
interface IEntranceStatusService : IProvider {
    /** Loads the door state of [deviceInfoEx] again. */
    fun loadStatus(deviceInfoEx: DeviceInfoEx)
}
