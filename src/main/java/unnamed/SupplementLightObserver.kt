/*
 * Receives the result of a supplement light change. On error it closes the dialog and shows a
 * failure toast. On success it stores lightStatus on the selected channel's camera and notifies
 * each presenter component that is a LightStatusListener.
 */
package unnamed

import com.google.common.base.Optional
import io.reactivex.observers.DefaultObserver

class SupplementLightObserver(
        private val presenter: SupplementLightPresenter,
        private val lightStatus: Int
) : DefaultObserver<Optional<Nothing?>>() {

    override fun onComplete() {
    }

    override fun onError(e: Throwable) {
        presenter.view.dismissWaitingDialog()
        presenter.view.showToast(R.string.hc_public_operational_fail)
    }

    override fun onNext(t: Optional<Nothing?>) {
        presenter.view.dismissWaitingDialog()
        val channelInfo = presenter.selectedChannelInfo
        // With no selected channel or no camera info the status is not stored, but listeners are
        // still notified.
        channelInfo?.cameraInfo?.setSupplementLightStatus(lightStatus)
        for (componentLifecycle in presenter.components) {
            if (componentLifecycle is LightStatusListener) {
                componentLifecycle.onSupplementLightChanged()
            }
        }
    }

}
