package unnamed

import com.hikvision.hikconnect.isapi.Body
import com.hikvision.hikconnect.isapi.DeviceSerial
import com.hikvision.hikconnect.isapi.IsapiCall
import com.hikvision.hikconnect.isapi.Path
import com.hikvision.hikconnect.isapi.common.resp.BaseResponseStatusResp
import com.hikvision.hikconnect.isapi.common.tool.ISAPIFactory
import io.reactivex.Observable

/** The door parameters of a gateway sub-device, read and written through the box it sits behind. */
interface AgencyDoorParamApi {
    @IsapiCall(method = "GET", path = "/ISAPI/AccessControl/Door/param/{doorNo}?format=json&devIndex={devIndex}")
    fun getDoorParam(
        @DeviceSerial boxSerial: String,
        @Path("devIndex") devIndex: String,
        @Path("doorNo") doorNo: Int
    ): DoorParamResp

    @IsapiCall(method = "PUT", path = "/ISAPI/AccessControl/Door/param/{doorNo}?format=json&devIndex={devIndex}")
    fun setDoorParam(
        @DeviceSerial boxSerial: String,
        @Path("devIndex") devIndex: String,
        @Path("doorNo") doorNo: Int,
        @Body body: DoorParamResp
    ): BaseResponseStatusResp
}

/**
 * Reads the door-open time (seconds) of door [doorNo] of sub-device [devIndex] on box [boxSerial];
 * [readerNo] names the door's card reader, which the door parameters do not depend on.
 */
class DoorParamsRequest(
    private val boxSerial: String,
    private val devIndex: String,
    private val doorNo: Int,
    private val readerNo: Int
) {
    fun rxRemote(): Observable<Int> = Observable.fromCallable {
        ISAPIFactory.emitter().create(AgencyDoorParamApi::class.java)
            .getDoorParam(boxSerial, devIndex, doorNo).doorParam?.openDuration ?: -1
    }
}

/** Sets the door-open time of door [doorNo] of sub-device [devIndex] on box [boxSerial] to [openDuration] seconds. */
class DoorOpenDurationRequest(
    private val boxSerial: String,
    private val devIndex: String,
    private val doorNo: Int,
    private val openDuration: Int
) {
    fun rxRemote(): Observable<BaseResponseStatusResp> = Observable.fromCallable {
        ISAPIFactory.emitter().create(AgencyDoorParamApi::class.java)
            .setDoorParam(boxSerial, devIndex, doorNo, DoorParamResp(DoorParam(openDuration)))
    }
}
