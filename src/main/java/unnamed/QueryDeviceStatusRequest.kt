package unnamed

import com.hikvision.hikconnect.isapi.common.tool.ISAPIFactory
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.ControlOutputReq
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.BaseDataRequest
import com.ys.ezdatasource.From

/** Switches the relay output [lineNo] of the device [deviceSerial] as [req] says (open or close). */
class QueryDeviceStatusRequest(
    private val deviceSerial: String,
    private val lineNo: Int,
    private val req: ControlOutputReq
) : BaseDataRequest() {

    override fun rawRemote(value: Any?): Any =
        ISAPIFactory.emitter().create(RelayOutputApi::class.java).triggerOutput(deviceSerial, lineNo, req)

    /** Runs [request] on the executor's thread and hands the outcome to [listener] on the UI thread. */
    class ExecuteTask(
        private val request: QueryDeviceStatusRequest,
        private val listener: AsyncListener<Any, YSNetSDKException>
    ) : Runnable {
        override fun run() {
            try {
                val resp = request.remote()
                request.runOnUiThread { listener.onResult(resp, From.REMOTE) }
            } catch (e: Exception) {
                val error = e as? YSNetSDKException ?: YSNetSDKException(e.message, 0)
                request.runOnUiThread { listener.onError(error) }
            }
        }
    }
}
