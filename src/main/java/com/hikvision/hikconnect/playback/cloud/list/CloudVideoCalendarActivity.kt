package com.hikvision.hikconnect.playback.cloud.list

import android.os.Bundle
import com.hikvision.hikconnect.sdk.app.BaseActivity

/**
 * The cloud recordings of a camera by day (EXTRA_DEVICE_ID, EXTRA_CHANNEL_NO, EXTRA_PLAYBACK_DATE).
 * There is no cloud storage here: the screen has no recording to pick and answers with none
 * (a picked one would come back as EXTRA_CLOUDFILE_SELECT_TIME).
 */
class CloudVideoCalendarActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_CANCELED)
    }
}
