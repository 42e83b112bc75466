package unnamed

import com.google.gson.annotations.SerializedName
import com.hikvision.hikconnect.isapi.Body
import com.hikvision.hikconnect.isapi.DeviceSerial
import com.hikvision.hikconnect.isapi.IsapiCall
import com.hikvision.hikconnect.isapi.Path
import com.hikvision.hikconnect.isapi.common.resp.BaseResponseStatusResp

/** A door of an access-control device over ISAPI (made by ISAPIFactory's emitter): read or set its open time. */
interface DoorParamApi {
    @IsapiCall(method = "GET", path = "/ISAPI/AccessControl/Door/param/{doorNo}?format=json")
    fun getDoorParam(@DeviceSerial deviceSerial: String, @Path("doorNo") doorNo: Int): DoorParamResp

    @IsapiCall(method = "PUT", path = "/ISAPI/AccessControl/Door/param/{doorNo}?format=json")
    fun setDoorParam(@DeviceSerial deviceSerial: String, @Path("doorNo") doorNo: Int, @Body param: DoorParamResp): BaseResponseStatusResp
}

class DoorParamResp(@SerializedName("DoorParam") var doorParam: DoorParam? = null)

/** [openDuration]: seconds the door stays open after it is opened. */
class DoorParam(var openDuration: Int? = null)
