/*
 * Reacts to an add-device request for the AcuSence main screen. Success closes the waiting dialog,
 * shows a success toast and moves the view to step 3. Failure runs the base error handling, then
 * closes the dialog.
 */
package unnamed

import com.google.common.base.Optional
import com.hikvision.hikconnect.acusence.http.AcuSenceSubscirber
import com.hikvision.hikconnect.acusence.main.AcuSenceMainPresenter

class AddDeviceSubscriber(private val presenter: AcuSenceMainPresenter, view: AddDeviceView) : AcuSenceSubscirber<Optional<Void?>>(view) {
    override fun onNext(t: Optional<Void?>) {
        presenter.view.dismissWaitingDialog()
        presenter.view.showToast(R.string.add_device_adding_succeed)
        presenter.view.navigateToStep(3)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        presenter.view.dismissWaitingDialog()
    }
}
