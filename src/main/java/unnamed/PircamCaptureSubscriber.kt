/*
 * Receives a captured Bitmap and hands it to the presenter's view for display, while the other
 * subscriber behaviour comes from Axiom2Subscriber with the given arguments.
 */
package unnamed

import android.graphics.Bitmap
import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.setting.zone.test.PircamCaptureTestContract
import com.hikvision.hikconnect.axiom2.setting.zone.test.PircamCaptureTestPresenter

class PircamCaptureSubscriber(val presenter: PircamCaptureTestPresenter, contract: PircamCaptureTestContract.View) : Axiom2Subscriber<Bitmap>(contract, false, 2) {

    override fun onNext(t: Bitmap) {
        presenter.view.showCaptureImage(t)
    }
}
