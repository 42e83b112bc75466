package unnamed

import com.google.common.base.Optional
import com.hikvision.hikconnect.sdk.pre.model.device.add.SearchDeviceInfo
import io.reactivex.observers.DefaultObserver

/** Ends the repair search with its result: a device found goes to the repair page; a stopped search shows nothing. */
class DeviceRepairSearchObserver(private val task: DeviceRepairSearchTask) : DefaultObserver<Optional<SearchDeviceInfo>>() {

    override fun onNext(result: Optional<SearchDeviceInfo>) {
        task.complete()
        if (result.isPresent) {
            task.presenter.repairView.onDeviceFound(result.get())
        }
    }

    override fun onError(e: Throwable) {
        task.complete()
    }

    override fun onComplete() {}
}
