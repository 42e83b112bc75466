/*
 * Builds the remote door command body, sends it with a PUT through the ISAPI emitter and turns the
 * device's status reply into a NormalIsapiRes. A status code other than 1 throws YSNetSDKException
 * instead. RemoteTask runs this request off the UI thread and hands either the result or the error
 * to its listener on the UI thread.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.hikvision.hikconnect.isapi.Body
import com.hikvision.hikconnect.isapi.DeviceSerial
import com.hikvision.hikconnect.isapi.IsapiCall
import com.hikvision.hikconnect.isapi.Path
import com.hikvision.hikconnect.isapi.common.resp.BaseResponseStatusResp
import com.hikvision.hikconnect.isapi.common.tool.ISAPIFactory
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.pre.http.bean.device.option.isapi.res.NormalIsapiRes
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.BaseDataRequest
import com.ys.ezdatasource.From

/**
 * Sends the remote door command [cmd] ("open", ...) for door [doorNo] (1-based) of the device [deviceId] over
 * ISAPI. [channelNo] is the channel the door belongs to and [controlType] the kind of control (1: by the user).
 * A refusal fails with the device's code.
 */
open class IsapiDoorUnlockRequest(
    private val deviceId: String?,
    private val doorNo: Int,
    private val channelNo: Int,
    private val cmd: String,
    private val controlType: Int
) : BaseDataRequest() {

    interface DoorControlApi {
        @IsapiCall(method = "PUT", path = "/ISAPI/AccessControl/RemoteControl/door/{doorNo}?format=json")
        fun controlDoor(@DeviceSerial deviceSerial: String, @Path("doorNo") doorNo: Int, @Body body: RemoteControlDoorBody): BaseResponseStatusResp
    }

    class RemoteControlDoorBody(@SerializedName("RemoteControlDoor") val remoteControlDoor: RemoteControlDoor)

    class RemoteControlDoor(
        @SerializedName("cmd") val cmd: String,
        @SerializedName("channelNo") val channelNo: Int,
        @SerializedName("controlType") val controlType: Int
    )

    override fun rawRemote(value: Any?): Any {
        /**
         * The emitter builds a DoorControlApi implementation. doorNo fills the {doorNo} segment of
         * the path, and the body nests RemoteControlDoor under "RemoteControlDoor".
         */
        val resp = ISAPIFactory.emitter().create(DoorControlApi::class.java)
            .controlDoor(deviceId ?: "", doorNo, RemoteControlDoorBody(RemoteControlDoor(cmd, channelNo, controlType)))
        /**
         * Only status code 1 counts as success. Any other code fails with errorMsg, or
         * statusString when errorMsg is null, together with the device's errorCode.
         */
        if (resp.statusCode != 1) throw YSNetSDKException(resp.errorMsg ?: resp.statusString ?: "", resp.errorCode)
        /**
         * The four status fields are copied into the result type that the listeners expect.
         */
        return NormalIsapiRes().also {
            it.statusCode = resp.statusCode
            it.statusString = resp.statusString
            it.errorCode = resp.errorCode
            it.errorMsg = resp.errorMsg
        }
    }

    /** Runs [request] on the executor's thread and tells [listener] on the UI thread. */
    class RemoteTask(
        private val request: IsapiDoorUnlockRequest,
        private val listener: AsyncListener<NormalIsapiRes, YSNetSDKException>
    ) : Runnable {
        override fun run() {
            try {
                val res = request.remote() as NormalIsapiRes
                request.runOnUiThread { listener.onResult(res, From.REMOTE) }
            } catch (e: Exception) {
                // Exceptions of other types are wrapped with code 0, so the listener always gets a
                // YSNetSDKException. A failing cast of the result also lands here.
                val error = e as? YSNetSDKException ?: YSNetSDKException(e.message, 0)
                request.runOnUiThread { listener.onError(error) }
            }
        }
    }
}
