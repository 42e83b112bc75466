package unnamed

import com.hikvision.hikconnect.isapi.common.tool.ISAPIFactory
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.ConfigOutputInfo
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.BaseDataRequest
import com.ys.ezdatasource.From
import com.ys.ezdatasource.Null

/** Saves the configuration [req] of relay [id] on the device [deviceSerial]; a refusal fails with the device's code. */
class OutputConfigRequest(
    private val deviceSerial: String?,
    private val id: Int,
    private val req: ConfigOutputInfo
) : BaseDataRequest() {

    override fun rawRemote(value: Any?): Any? {
        val resp = ISAPIFactory.emitter().create(RelayOutputApi::class.java).setOutput(deviceSerial ?: "", id, req)
        if (resp.statusCode != 1) throw YSNetSDKException(resp.errorMsg ?: resp.statusString ?: "", resp.errorCode)
        return null
    }

    /** Runs [request] on the executor's thread and tells [listener] on the UI thread. */
    class RequestRunnable(
        private val request: OutputConfigRequest,
        private val listener: AsyncListener<Null, YSNetSDKException>
    ) : Runnable {
        override fun run() {
            try {
                request.remote()
                request.runOnUiThread { listener.onResult(Null.INSTANCE, From.REMOTE) }
            } catch (e: Exception) {
                val error = e as? YSNetSDKException ?: YSNetSDKException(e.message, 0)
                request.runOnUiThread { listener.onError(error) }
            }
        }
    }
}
