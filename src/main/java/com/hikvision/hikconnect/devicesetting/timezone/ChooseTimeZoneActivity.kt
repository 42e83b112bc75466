package com.hikvision.hikconnect.devicesetting.timezone

import android.os.Bundle
import com.hikvision.hikconnect.sdk.app.BaseActivity

/** The time-zone chooser, opened for a result with the current zone code in "timeZone". */
class ChooseTimeZoneActivity : BaseActivity() {

    var timeZone: Int = 0
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        timeZone = intent.getIntExtra(KEY_TIME_ZONE, 0)
    }

    companion object {
        const val KEY_TIME_ZONE = "timeZone"
    }
}
