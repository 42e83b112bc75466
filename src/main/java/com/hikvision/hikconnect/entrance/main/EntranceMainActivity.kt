package com.hikvision.hikconnect.entrance.main

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DeviceDeletedEvent
import unnamed.DoorStatusEvent

/** The entrance device's main screen: door state and deletion of its device. */
class EntranceMainActivity : BaseEntranceActivity() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateDoorStatus(event: DoorStatusEvent) {
        onDoorState(event.deviceSerial, event.opened)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceDelete(event: DeviceDeletedEvent) {
        onDeviceDeleted(event.deviceSerial)
    }
}
