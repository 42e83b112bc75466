package com.hikvision.hikconnect.entrance.main

import com.hikvision.hikconnect.sdk.eventbus.UpdateEntranceStatusEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DoorStatusEvent

/** The entrance guard screen: the guard's state, read again or reported by the door. */
class EntranceGuardMainActivity : BaseEntranceActivity() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateDoorStatus(event: UpdateEntranceStatusEvent) {
        onDoorState(event.deviceSerial, event.opened)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateDoorStatus(event: DoorStatusEvent) {
        onDoorState(event.deviceSerial, event.opened)
    }
}
