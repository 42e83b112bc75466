package com.hikvision.hikconnect.devicesetting.timezone

import android.os.Bundle
import com.hikvision.hikconnect.devicesetting.showTitlePage
import com.hikvision.hikconnect.sdk.app.BaseActivity
import unnamed.R

/** The time-zone chooser, opened for a result with the current zone code in "timeZone". */
class ChooseTimeZoneActivity : BaseActivity() {

    var timeZone: Int = 0
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showTitlePage(R.string.device_setting_time_zone)
        timeZone = intent.getIntExtra(KEY_TIME_ZONE, 0)
    }

    companion object {
        const val KEY_TIME_ZONE = "timeZone"
    }
}
