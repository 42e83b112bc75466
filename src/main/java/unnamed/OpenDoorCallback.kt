package unnamed

import com.hikvision.hikconnect.devicesetting.holder.DoorOpenHolder
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import io.reactivex.observers.DefaultObserver

/** The door open time read from the device: kept in the device's status and shown; a failure shows the retry button. */
class OpenDoorCallback(private val deviceInfo: DeviceInfoExt, private val holder: DoorOpenHolder) : DefaultObserver<Int>() {
    override fun onNext(openTime: Int) {
        deviceInfo.statusInfo?.optionals?.let {
            it.acsOpenTime = openTime
            deviceInfo.statusInfo?.save()
        }
        DoorOpenHolder.applyOpenTime(holder, openTime)
    }

    override fun onError(e: Throwable) {
        DoorOpenHolder.showRetryState(holder)
    }

    override fun onComplete() {
    }
}
