package com.hikvision.hikconnect.entrance.main

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DeviceDeletedEvent
import unnamed.DoorStatusEvent

/** The entrance device's main screen on a tablet: door state and deletion of its device. */
class EntranceMainPadActivity : BaseEntranceActivity() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateDoorStatus(event: DoorStatusEvent) {
        onDoorState(event.deviceSerial, event.opened)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun deviceDeleted(event: DeviceDeletedEvent) {
        onDeviceDeleted(event.deviceSerial)
    }
}
