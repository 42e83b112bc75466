package unnamed

import com.hikvision.hikconnect.add.netconnect.SmartAddCameraPresenter
import com.hikvision.hikconnect.network.restful.exception.BaseException
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import io.reactivex.observers.DefaultObserver

/** Hears the add request of the device [deviceSerial] and tells the smart-add screen its outcome. */
class AddDeviceObserver(
    private val presenter: SmartAddCameraPresenter,
    private val deviceSerial: String?
) : DefaultObserver<DeviceInfoExt>() {

    override fun onNext(deviceInfoExt: DeviceInfoExt) {
        presenter.view.onDeviceSearched(deviceInfoExt)
    }

    override fun onError(e: Throwable) {
        val code = (e as? BaseException)?.errorCode ?: 99991
        LogUtil.d("AddDeviceObserver", "add $deviceSerial failed: $code")
        if (code == ADDED_BY_SELF) {
            presenter.view.onDeviceAlreadyAdded()
        } else {
            presenter.view.onAddError(code, e.message ?: "")
        }
    }

    override fun onComplete() {}

    companion object {
        /** The device is in this account already. */
        private const val ADDED_BY_SELF = 105000
    }
}
