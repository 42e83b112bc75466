package com.hikvision.hikconnect.devicesetting

import android.app.Activity
import android.os.Bundle
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.app.BaseActivity
import unnamed.R

/**
 * A device screen opened with the device serial in the extra [serialKey]. Without it the screen closes.
 * Given a [titleRes], the screen shows a title bar with that title.
 */
abstract class DeviceSerialActivity(private val serialKey: String, private val titleRes: Int = 0) : BaseActivity() {

    var deviceSerial: String = ""
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        deviceSerial = intent.getStringExtra(serialKey).orEmpty()
        if (deviceSerial.isEmpty()) {
            finish()
        } else if (titleRes != 0) {
            showTitlePage(titleRes)
        }
    }
}

/** Shows the screen as a title bar with the title [titleRes] and a back button. */
fun Activity.showTitlePage(titleRes: Int) {
    setContentView(R.layout.activity_device_title_page)
    findViewById<TitleBar>(R.id.title_bar).apply {
        setTitle(titleRes)
        addBackButton()
    }
}
