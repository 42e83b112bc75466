package unnamed

import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.pre.http.bean.device.option.isapi.res.NormalIsapiRes
import com.ys.ezdatasource.AsyncListener

/**
 * The remote door command of the play page's open-door button: [IsapiDoorUnlockRequest] with one more number,
 * [reserved], that the callers leave unset (Int.MIN_VALUE); the door command has no field for it.
 */
class DoorControlRequest(
    deviceId: String?,
    doorNo: Int,
    channelNo: Int,
    @Suppress("unused") private val reserved: Int,
    cmd: String,
    controlType: Int
) : IsapiDoorUnlockRequest(deviceId, doorNo, channelNo, cmd, controlType) {

    /** Runs [request] on the executor's thread and tells [listener] on the UI thread. */
    class RemoteTask(
        request: DoorControlRequest,
        listener: AsyncListener<NormalIsapiRes, YSNetSDKException>
    ) : Runnable by IsapiDoorUnlockRequest.RemoteTask(request, listener)
}
