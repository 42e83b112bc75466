package com.hikvision.hikconnect.entrance.arouter

import com.hikvision.hikconnect.sdk.eventbus.UpdateEntranceStatusEvent
import java.util.concurrent.ConcurrentHashMap
import org.greenrobot.eventbus.EventBus
import unnamed.DoorStatusEvent

/** The door state last known of each entrance device (by serial), as read from it or changed by a remote command. */
object EntranceDoorStates {

    private val opened = ConcurrentHashMap<String, Boolean>()

    fun isOpened(deviceSerial: String): Boolean = opened[deviceSerial] == true

    /** The state was read from the device: the entrance guard screen shows it. */
    fun read(deviceSerial: String, isOpened: Boolean) {
        opened[deviceSerial] = isOpened
        EventBus.getDefault().post(UpdateEntranceStatusEvent(deviceSerial, isOpened))
    }

    /** A remote command opened or closed the door: the device's screens show it. */
    fun changed(deviceSerial: String, isOpened: Boolean) {
        opened[deviceSerial] = isOpened
        EventBus.getDefault().post(DoorStatusEvent(deviceSerial, isOpened))
    }
}
