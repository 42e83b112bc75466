/*
 * Shows the image from a capture test. Each emitted value is cast to a Bitmap and shown through
 * the presenter's view. onFinish hides the waiting dialog on that same view, not on the view
 * passed to the base class.
 */
package unnamed

import android.graphics.Bitmap

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.setting.zone.test.PircamCaptureTestContract
import com.hikvision.hikconnect.axiom2.setting.zone.test.PircamCaptureTestPresenter

class PircamCaptureSubscriber2(val presenter: PircamCaptureTestPresenter, view: PircamCaptureTestContract.View?) :
    Axiom2Subscriber<Any>(view) {
    override fun onNext(value: Any) {
        val bitmap = value as Bitmap
        presenter.view.showCaptureImage(bitmap)
    }

    override fun onFinish() {
        presenter.view.dismissWaitingDialog()
    }
}
