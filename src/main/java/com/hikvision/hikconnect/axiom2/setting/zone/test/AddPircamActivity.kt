package com.hikvision.hikconnect.axiom2.setting.zone.test

import android.os.CountDownTimer
import com.hikvision.hikconnect.axiom2.base.BaseActivity

/**
 * Adding a PIR camera: the add status is polled until the countdown ends; statusPollCount counts
 * the polls since the last "processing" answer.
 */
class AddPircamActivity : BaseActivity() {
    var countDownTimer: CountDownTimer? = null
    var statusPollCount = 0

    override fun onDestroy() {
        countDownTimer?.cancel()
        super.onDestroy()
    }
}
