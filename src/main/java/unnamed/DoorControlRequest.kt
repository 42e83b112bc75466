package unnamed

import com.hikvision.hikconnect.isapi.common.tool.ISAPIFactory
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.pre.http.bean.device.option.isapi.res.NormalIsapiRes
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.BaseDataRequest
import com.ys.ezdatasource.From

/**
 * Sends the remote door command [cmd] ("open", ...) for door [doorNo] (1-based) of the device [deviceId]
 * over ISAPI, as the play page's open-door button does. [channelNo] is the channel the door belongs to and
 * [controlType] the kind of control (1: by the user). [reserved] is a number the callers leave unset
 * (Int.MIN_VALUE); the door command has no field for it. A refusal fails with the device's code.
 */
class DoorControlRequest(
    private val deviceId: String?,
    private val doorNo: Int,
    private val channelNo: Int,
    private val reserved: Int,
    private val cmd: String,
    private val controlType: Int
) : BaseDataRequest() {

    override fun rawRemote(value: Any?): Any {
        val body = IsapiDoorUnlockRequest.RemoteControlDoorBody(IsapiDoorUnlockRequest.RemoteControlDoor(cmd, channelNo, controlType))
        val resp = ISAPIFactory.emitter().create(IsapiDoorUnlockRequest.DoorControlApi::class.java)
            .controlDoor(deviceId ?: "", doorNo, body)
        if (resp.statusCode != 1) throw YSNetSDKException(resp.errorMsg ?: resp.statusString ?: "", resp.errorCode)
        return NormalIsapiRes().also {
            it.statusCode = resp.statusCode
            it.statusString = resp.statusString
            it.errorCode = resp.errorCode
            it.errorMsg = resp.errorMsg
        }
    }

    /** Runs [request] on the executor's thread and tells [listener] on the UI thread. */
    class RemoteTask(
        private val request: DoorControlRequest,
        private val listener: AsyncListener<NormalIsapiRes, YSNetSDKException>
    ) : Runnable {
        override fun run() {
            try {
                val res = request.remote() as NormalIsapiRes
                request.runOnUiThread { listener.onResult(res, From.REMOTE) }
            } catch (e: Exception) {
                val error = e as? YSNetSDKException ?: YSNetSDKException(e.message, 0)
                request.runOnUiThread { listener.onError(error) }
            }
        }
    }
}
