/*
 * Sets the layout, then reads the device serial from the launching intent, then gives the title
 * bar its title and back button. The serial can be read from outside but is set only here.
 */
package com.hikvision.hikconnect.entrance.record

import android.os.Bundle
import com.hikvision.hikconnect.entrance.main.BaseEntranceActivity
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.app.BaseActivity
import unnamed.R

/** The door records of the entrance device whose serial the intent names (EXTRA_DEVICE_ID). */
class EntranceDoorRecordActivity : BaseActivity() {

    /**
     * Null when the intent carries no EXTRA_DEVICE_ID.
     */
    var deviceSerial: String? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_entrance_door_record)
        deviceSerial = intent.getStringExtra(BaseEntranceActivity.EXTRA_DEVICE_ID)
        findViewById<TitleBar>(R.id.title_bar).apply {
            setTitle(R.string.entrance_door_record)
            addBackButton()
        }
    }
}
