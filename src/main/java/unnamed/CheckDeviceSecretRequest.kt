package unnamed

import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.routertemp.api.arouter.HikConnectSDKService
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.BaseDataRequest
import com.ys.ezdatasource.From

/**
 * Reads the secret the phone keeps for the device [deviceSerial] (the SDK service's per-device secret
 * store, which putCacheValue fills; null when none is kept).
 */
class CheckDeviceSecretRequest(private val deviceSerial: String) : BaseDataRequest() {

    override fun rawRemote(value: Any?): Any? =
        ARouter.getInstance().navigation(HikConnectSDKService::class.java).getDeviceSecret(deviceSerial)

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
