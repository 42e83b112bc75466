package unnamed

import com.hikvision.hikconnect.network.restful.exception.BaseException
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.pre.http.bean.device.option.isapi.res.NormalIsapiRes
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From

/**
 * Opens a door lock of a window's device: over ISAPI (1-based door number) for a device that speaks
 * it, otherwise through the cloud (0-based lock index). A waiting dialog shows while it runs, a toast
 * tells whether the door opened.
 */
class LockController(livePlayController: LivePlayController) : LivePlayComponent(livePlayController) {

    /**
     * Opens lock [lockIndex] of [channelNo] of the device; [type] is the kind of unlock (2: from a
     * call). A call from a calling device ([callingDeviceNo]) opens that device's lock.
     */
    fun unlock(type: Int, lockIndex: Int, deviceInfoExt: DeviceInfoExt, channelNo: Int, callingDeviceNo: Int? = null) {
        val channel = callingDeviceNo ?: channelNo
        val deviceInfo = deviceInfoExt.deviceInfo
        view.showWaitingDialog()
        if (deviceInfoExt.deviceSupport?.supportIsapi == 1) {
            val request = IsapiDoorUnlockRequest(deviceInfo.deviceSerial, lockIndex + 1, channel, "open", type)
            val listener = object : AsyncListener<NormalIsapiRes, YSNetSDKException>() {
                override fun onError(error: YSNetSDKException) = onUnlocked(false)

                override fun onResult(result: NormalIsapiRes?, from: From) = onUnlocked(true)
            }
            request.mExecutor.execute(IsapiDoorUnlockRequest.RemoteTask(request, listener))
        } else {
            val request = DoorUnlockRequest(type, deviceInfo.deviceSerial ?: "", channel, lockIndex)
            val listener = object : AsyncListener<Void, BaseException>() {
                override fun onError(error: BaseException) = onUnlocked(false)

                override fun onResult(result: Void?, from: From) = onUnlocked(true)
            }
            request.mExecutor.execute(DoorUnlockRequest.RemoteTask(request, listener))
        }
    }

    private fun onUnlocked(success: Boolean) {
        view.dismissWaitingDialog()
        view.showToast(if (success) R.string.video_intercom_unlocked else R.string.video_intercom_failed_in_unlock)
    }
}
