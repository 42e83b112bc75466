package com.hikvision.hikconnect.alarmhost.axiom.view

import android.os.Bundle
import android.widget.EditText
import com.hikvision.hikconnect.sdk.app.BaseActivity
import unnamed.R
import unnamed.WirelessDeviceTextWatcher

/**
 * Adds a wireless device to, or renames, the panel with the serial com.hikvision.hikconnect.EXTRA_DEVICE_SERIAL.
 * The name field's watcher enables the submit button from the device's category (-1: none chosen), whether it
 * needs a user name (categories 7 and 8: an area code) and whether it must register (niid and iid).
 */
class AddWirelessDeviceActivity : BaseActivity() {

    var category = 0
    var needUserName = false
    var needRegist = false
    var mAreaCode: String? = null
    var niid = ""
    var iid = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_wireless_device)
        findViewById<EditText>(R.id.name_et).addTextChangedListener(WirelessDeviceTextWatcher(this))
        findViewById<android.view.View>(R.id.clear_iv).setOnClickListener {
            findViewById<EditText>(R.id.name_et).setText("")
        }
    }
}
