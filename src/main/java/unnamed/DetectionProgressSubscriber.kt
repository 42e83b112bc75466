/*
 * Records on the ZoneTestModPresenter whether a detection progress query succeeded or failed, and
 * forwards the reported status, which may be null, to the view.
 */
package unnamed

import android.os.SystemClock
import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.bean.DetectionProgressResp
import com.hikvision.hikconnect.axiom2.setting.zone.test.ZoneTestModContract
import com.hikvision.hikconnect.axiom2.setting.zone.test.ZoneTestModPresenter

class DetectionProgressSubscriber(private val presenter: ZoneTestModPresenter, view: ZoneTestModContract.View?) : Axiom2Subscriber<DetectionProgressResp>(view, false) {

    override fun onError(e: Throwable) {
        super.onError(e)
        // 3: progress query failed
        presenter.progressState = 3
    }

    override fun onNext(t: DetectionProgressResp) {
        // 2: progress received
        presenter.progressState = 2
        // Each received response resets startTime to SystemClock.elapsedRealtime, which counts
        // from boot and does not change when the wall clock is changed.
        presenter.startTime = SystemClock.elapsedRealtime()
        presenter.view.updateDetectionStatus(t.detectionProgress?.status)
    }
}
