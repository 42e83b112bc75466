package unnamed

import com.hikvision.hikconnect.add.netconnect.SmartAddCameraPresenter
import io.reactivex.observers.DefaultObserver

/** Hears the wait for a cross-region device to reach this region; either way the device is opened. */
class CrossRegionQueryObserver(private val presenter: SmartAddCameraPresenter) : DefaultObserver<Boolean>() {

    override fun onNext(arrived: Boolean) {
        presenter.endWaiting()
        presenter.view.onDeviceReady()
    }

    override fun onError(e: Throwable) {
        presenter.endWaiting()
        presenter.view.onDeviceAlreadyAdded()
    }

    override fun onComplete() {}
}
