package unnamed

import com.hikvision.hikconnect.add.netconnect.SmartAddCameraPresenter

/**
 * Bounds the wait for a cross-region device: when it runs out the wait ends and the device (already
 * added) is opened as it is.
 */
class WaitingCountDownTask(private val presenter: SmartAddCameraPresenter) : CountDownTask(WAIT_MILLIS) {

    override fun onTick(secondsLeft: Int) {}

    override fun onFinish() {
        presenter.endWaiting()
        presenter.view.onDeviceReady()
    }

    companion object {
        private const val WAIT_MILLIS = 30_000L
    }
}
