/*
 * Handles the result of a request that sets a door's open duration. On success it refreshes the
 * holder, stores the new time in the device's cached status info and saves it, shows a toast,
 * updates the duration label and dismisses the time dialog. On failure it refreshes the holder and
 * shows a failure toast with an error code.
 */
package unnamed

import com.google.common.base.Optional
import com.hikvision.hikconnect.devicesetting.holder.DoorOpenHolder
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.model.filter.DeviceStatusInfo

import io.reactivex.observers.DefaultObserver

class DoorOpenObserver(private val holder: DoorOpenHolder, private val deviceInfo: DeviceInfoExt,
                       private val openTime: Int) : DefaultObserver<Any>() {
    override fun onNext(t: Any) {
        val response = t as Optional<*>
        DoorOpenHolder.refresh(holder)
        val statusInfo: DeviceStatusInfo? = deviceInfo.statusInfo
        if (statusInfo != null) {
            statusInfo.optionals.setAcsOpenTime(openTime)
            statusInfo.save()
        }
        holder.showToast(R.string.save_encrypt_password_success)
        if (holder.openDoorInfo != null) {
            // The label shows whole seconds, so an openTime of 5 shows as "5s".
            holder.openDoorInfo!!.text = "${openTime}s"
        }
        if (holder.timeDialog != null) {
            holder.timeDialog!!.dismiss()
        }
    }

    override fun onError(e: Throwable) {
        DoorOpenHolder.refresh(holder)
        // The code stays 0 for any exception other than YSNetSDKException.
        var errorCode = 0
        if (e is YSNetSDKException) {
            errorCode = e.errorCode
        }
        // If the holder has no callback, no failure toast is shown.
        holder.callback?.showToast(R.string.hc_public_operational_fail, errorCode)
    }

    override fun onComplete() {
    }

}
