package unnamed

import com.hikvision.hikconnect.add.netconnect.SmartAddCameraPresenter

/** The configuration's count-down: it shows the seconds left; when it runs out the configuration has timed out. */
class ConfigCountDownTask(private val presenter: SmartAddCameraPresenter, millis: Long) : CountDownTask(millis) {

    override fun onTick(secondsLeft: Int) {
        presenter.view.onCountDownChanged(secondsLeft)
    }

    override fun onFinish() {
        presenter.onConfigTimeout()
    }
}
