/*
 * The screen's button sends an "enter" signal-strength detection request for the zone named in the
 * intent. The request goes through the presenter while a waiting dialog is shown, and
 * ZoneTestSubscriber receives the reply. updateDetectionStatus writes the status text into
 * testStatusTv.
 */
package com.hikvision.hikconnect.axiom2.setting.zone.test

import android.os.Bundle
import android.widget.TextView
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.constant.TestDevType
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.DetectionSignalStrengthModeReq
import unnamed.AppSession
import unnamed.R
import unnamed.ZoneTestSubscriber

/** The walk test of one zone (extra "zone_id"): the switch button puts the zone into detection. */
class ZoneTestActivity : BaseActivity(), ZoneTestModContract.View {

    /** How long the running detection lasts, in seconds (0: unknown). */
    var detectionTime = 0

    private lateinit var presenter: ZoneTestModPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zone_test)
        presenter = ZoneTestModPresenter(this)
        findViewById<TextView>(R.id.testSwitchBtn).setOnClickListener { startTest() }
    }

    private fun startTest() {
        val req = DetectionSignalStrengthModeReq().apply {
            detection = DetectionSignalStrengthModeReq.SignalStrengthDetectionMode().apply {
                mode = "enter"
                // The device type is sent as the name of the TestDevType constant zone.
                exDevType = TestDevType.zone.name
                // A missing zone_id extra becomes zone 0.
                id = intent.getIntExtra("zone_id", 0)
            }
        }
        // The waiting dialog goes up before the request is sent.
        showWaitingDialog()
        // The device serial falls back to an empty string when the session has none.
        presenter.subscribe(
            Axiom2HttpUtil.startSignalStrengthDetection(AppSession.getInstance().getDeviceSerial() ?: "", req),
            ZoneTestSubscriber(this)
        )
    }

    override fun updateDetectionStatus(status: String?) {
        // A null status clears the text.
        findViewById<TextView>(R.id.testStatusTv).text = status ?: ""
    }

    /**
     * Lets code outside the activity store the detection length on a given screen.
     */
    companion object {
        @JvmStatic
        fun setDetectionTime(activity: ZoneTestActivity, time: Int) {
            activity.detectionTime = time
        }
    }
}
