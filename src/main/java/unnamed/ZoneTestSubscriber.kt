/*
 * Handles the response to a zone test request for its activity. On success it clears the waiting
 * dialog, stores the detection time, labels the switch button as stop and swaps the tip panel for
 * the testing panel. On error it clears the dialog and then defers to the base handling.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.bean.DetectionResp
import com.hikvision.hikconnect.axiom2.setting.zone.test.ZoneTestActivity

class ZoneTestSubscriber(private val activity: ZoneTestActivity) : Axiom2Subscriber<DetectionResp>(activity, false) {

    override fun onNext(t: DetectionResp) {
        activity.dismissWaitingDialog()
        // A missing result or detection time passes 0.
        ZoneTestActivity.setDetectionTime(activity, t.result?.detectionTime ?: 0)
        (activity.findViewById(R.id.testSwitchBtn) as Button).setText(R.string.stop_tv)
        (activity.findViewById(R.id.zoneTestTipLl) as LinearLayout).visibility = View.GONE
        (activity.findViewById(R.id.testingLl) as LinearLayout).visibility = View.VISIBLE
    }

    override fun onError(e: Throwable) {
        activity.dismissWaitingDialog()
        super.onError(e)
    }
}
