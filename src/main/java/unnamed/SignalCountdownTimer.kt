package unnamed

import android.os.CountDownTimer
import android.widget.Button
import com.hikvision.hikconnect.axiom2.setting.zone.test.SignalTestContract

/**
 * Runs for the detection time the panel gave. When it ends while the test still runs, the test is
 * stopped as the screen's stop button does.
 */
class SignalCountdownTimer(
    private val view: SignalTestContract.View2,
    millisInFuture: Long,
    interval: Long
) : CountDownTimer(millisInFuture, interval) {

    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        val activity = view.getActivity()
        if (activity.isFinishing) return
        val button = activity.findViewById<Button>(R.id.testSwitchBtn) ?: return
        if (button.text.toString() != activity.getString(R.string.zone_test_start)) {
            button.performClick()
        }
    }
}
