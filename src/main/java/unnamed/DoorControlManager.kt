package unnamed

import com.hikvision.hikconnect.gateway.box.data.dao.AgencyDeviceInfo
import com.hikvision.hikconnect.isapi.Body
import com.hikvision.hikconnect.isapi.DeviceSerial
import com.hikvision.hikconnect.isapi.IsapiCall
import com.hikvision.hikconnect.isapi.Path
import com.hikvision.hikconnect.isapi.common.resp.BaseResponseStatusResp
import com.hikvision.hikconnect.isapi.common.tool.ISAPIFactory
import com.google.gson.annotations.SerializedName
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.pre.http.bean.device.entrace.RemoteControlDoorReq
import com.hikvision.hikconnect.sdk.pre.http.bean.device.option.isapi.res.NormalIsapiRes

/**
 * Opens or closes the door of a gateway sub-device: the ISAPI door command goes to the box the
 * sub-device sits behind, naming the sub-device by its index on the box.
 */
object DoorControlManager {

    interface AgencyDoorApi {
        @IsapiCall(method = "PUT", path = "/ISAPI/AccessControl/RemoteControl/door/1?format=json&devIndex={devIndex}")
        fun controlDoor(
            @DeviceSerial boxSerial: String,
            @Path("devIndex") devIndex: String,
            @Body body: RemoteControlDoorBody
        ): BaseResponseStatusResp
    }

    class RemoteControlDoorBody(@SerializedName("RemoteControlDoor") val remoteControlDoor: RemoteControlDoorReq)

    /** Sends [req] for [device]; a sub-device not kept on the phone fails. Runs on the calling thread. */
    @JvmStatic
    fun sendControl(device: AgencyDeviceInfo?, req: RemoteControlDoorReq): NormalIsapiRes {
        if (device == null || device.boxSerial.isEmpty()) throw YSNetSDKException("unknown gateway sub-device", -1)
        val resp = ISAPIFactory.emitter().create(AgencyDoorApi::class.java)
            .controlDoor(device.boxSerial, device.deviceIndex ?: "", RemoteControlDoorBody(req))
        return NormalIsapiRes().also {
            it.statusCode = resp.statusCode
            it.statusString = resp.statusString
            it.subStatusCode = resp.subStatusCode
            it.errorCode = resp.errorCode
            it.errorMsg = resp.errorMsg
        }
    }

    /** The door command succeeded when the device answers status code 1 (OK). */
    @JvmStatic
    fun onControlSuccess(callBack: (Boolean) -> Unit, res: NormalIsapiRes) {
        callBack(res.statusCode == 1)
    }

    @JvmStatic
    fun onControlError(callBack: (Boolean) -> Unit, error: Throwable?) {
        callBack(false)
    }
}
