/*
 * Observes a cloud call that sets a door's open time; onNext and onError both refresh the holder
 * first, and onComplete does nothing.
 */
package unnamed

import com.hikvision.hikconnect.devicesetting.holder.DoorOpenHolder
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import io.reactivex.observers.DefaultObserver

/** The door open time set through the cloud (devices without ISAPI doors): kept and shown, or the error toast. */
class DoorTimeFallbackCallback(
    private val holder: DoorOpenHolder,
    private val deviceInfo: DeviceInfoExt,
    private val openTime: Int
) : DefaultObserver<Any>() {
    override fun onNext(t: Any) {
        DoorOpenHolder.refresh(holder)
        deviceInfo.statusInfo?.let {
            // The open time is kept in the device's status optionals and saved; this is skipped
            // when the device has no status info.
            it.optionals.acsOpenTime = openTime
            it.save()
        }
        holder.showToast(R.string.save_encrypt_password_success)
        DoorOpenHolder.applyOpenTime(holder, openTime)
        holder.timeDialog?.dismiss()
    }

    override fun onError(e: Throwable) {
        DoorOpenHolder.refresh(holder)
        // Errors other than YSNetSDKException are toasted with code 0.
        holder.callback?.showToast(R.string.hc_public_operational_fail, (e as? YSNetSDKException)?.errorCode ?: 0)
    }

    override fun onComplete() {
    }
}
