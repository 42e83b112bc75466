package com.hikvision.hikconnect.entrance.main

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import org.greenrobot.eventbus.EventBus

/**
 * The entrance screens of one device: they take its serial from the intent, listen on the default bus
 * (their handlers are in the entrance subscriber index) while open, follow its door state and close when
 * the device is deleted.
 */
abstract class BaseEntranceActivity : FragmentActivity() {

    var deviceSerial: String? = null
        private set

    /** the door state last reported for this device */
    var doorOpened = false
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        deviceSerial = intent.getStringExtra(EXTRA_DEVICE_ID)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    protected fun onDoorState(serial: String?, opened: Boolean) {
        if (serial == deviceSerial) doorOpened = opened
    }

    protected fun onDeviceDeleted(serial: String?) {
        if (serial == deviceSerial) finish()
    }

    companion object {
        const val EXTRA_DEVICE_ID = "com.hikvision.hikconnect.EXTRA_DEVICE_ID"
    }
}
