/*
 * Handles the reply to a language change request on behalf of the language list presenter.
 */
package unnamed

import com.hikvision.hikconnect.alarmhost.axiom2.language.LanguageListContact
import com.hikvision.hikconnect.alarmhost.axiom2.language.LanguageListPresenter
import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.bean.ResponseStatus

import org.greenrobot.eventbus.EventBus

class LanguageListQuerySubscriber(private val presenter: LanguageListPresenter, listener: LanguageListContact.View) : Axiom2Subscriber<ResponseStatus>(listener) {

    /**
     * Presenter state is cleared and the dialog closed before the base class handles the error.
     */
    override fun onError(e: Throwable) {
        presenter.clearState()
        presenter.view.dismissWaitingDialog()
        super.onError(e)
    }

    /**
     * On success, the waiting dialog is swapped for a camera-query one. A DeviceSerialEvent is
     * posted, which throws if the serial is null. An upgrade report follows, with 5 when the
     * device has an upgrade and 0 otherwise.
     */
    override fun onNext(t: ResponseStatus) {
        presenter.view.dismissWaitingDialog()
        presenter.queryCamera(presenter.deviceSerial)
        presenter.view.showWaitingDialog(presenter.context.getString(R.string.querying_camera_text))
        EventBus.getDefault().post(DeviceSerialEvent(presenter.deviceSerial!!))
        UpgradeReporter.report(presenter.deviceInfo, if (presenter.deviceInfo.hasUpgrade()) {
            5
        } else {
            0
        })
    }
}
