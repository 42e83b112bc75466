package unnamed

import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.BaseDataRequest
import com.ys.ezdatasource.From

/** Reads the password the phone keeps for signing in to the device [deviceSerial] (null when none is kept). */
class CheckDeviceSecretRequest(private val deviceSerial: String) : BaseDataRequest() {

    override fun rawRemote(value: Any?): Any? =
        (DeviceManager.getDevice(deviceSerial).local() as DeviceInfoExt?)?.deviceInfoEx?.loginPassword

    /** Runs [request] on the executor's thread and tells [listener] on the UI thread. */
    class ExecuteTask(
        private val request: CheckDeviceSecretRequest,
        private val listener: AsyncListener<String?, Throwable>
    ) : Runnable {
        override fun run() {
            try {
                val secret = request.remote() as String?
                request.runOnUiThread { listener.onResult(secret, From.REMOTE) }
            } catch (e: Exception) {
                request.runOnUiThread { listener.onError(e) }
            }
        }
    }
}
