/*
 * Defines what the signal test screen and its presenter share: View2 holds the screen's callbacks
 * for countdown, detection and signal readouts, and Presenter adds startTest.
 */
package com.hikvision.hikconnect.axiom2.setting.zone.test

import android.app.Activity
import com.hikvision.hikconnect.axiom2.http.bean.DetectionResp
import com.hikvision.hikconnect.axiom2.http.bean.SignalStrengthResp
import unnamed.BaseView
import unnamed.IPresenter

class SignalTestContract {

    interface View2 : BaseView {
        fun showWakeUpCountdown(seconds: Int)

        fun showSignalStrength(resp: SignalStrengthResp?)

        fun showDetectionStarted(res: DetectionResp)

        fun showRealSignal(signal: Int?, signalType: String?)

        fun hideSleepTip()

        fun getActivity(): Activity

        fun onDetectionFinished(resp: DetectionResp?, finished: Boolean)
    }

    interface Presenter : IPresenter {

        /**
         * Both flags default to false, so startTest() with no arguments neither forces a stop nor
         * shows loading.
         */
        fun startTest(forceStop: Boolean = false, showLoading: Boolean = false)

    }

}
