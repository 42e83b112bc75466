/*
 * Declares the false-alarm library's ISAPI requests as annotated methods: each annotation gives
 * the HTTP method and path, the @DeviceSerial parameter names the device, and a @Body parameter is
 * sent as the request. The calls come in pairs, one for the device itself and one whose path adds
 * a devIndex query value filled from the @Path parameter of that name. Every path asks for JSON
 * through format=json, and the reply is turned into the declared return type.
 */
package unnamed

import com.hikvision.hikconnect.isapi.Body
import com.hikvision.hikconnect.isapi.DeviceSerial
import com.hikvision.hikconnect.isapi.IsapiCall
import com.hikvision.hikconnect.isapi.Path
import com.hikvision.hikconnect.msg.page.misinformation.http.bean.FalseAlarmMaterialLibBean
import com.hikvision.hikconnect.msg.page.misinformation.http.bean.ImportFalseAlarmPicRequest
import com.hikvision.hikconnect.msg.page.misinformation.http.bean.ImportFalseAlarmPicResponse
import com.hikvision.hikconnect.msg.page.misinformation.http.bean.SearchAllMaterialLibPicRequest
import com.hikvision.hikconnect.msg.page.misinformation.http.bean.SearchAllMaterialLibPicResponse

/**
 * A device's false-alarm picture library over ISAPI (made by ISAPIFactory's emitter): its capacity, the count of
 * pictures it holds, and the import of one picture. The "ByDevIndex" calls address the camera behind a recorder
 * by its device index. Each call blocks until the device answers.
 */
interface FalseAlarmMaterialLibApi {
    @IsapiCall(method = "GET", path = "/ISAPI/Intelligent/falseAlarmMaterialLib/capabilities?format=json")
    fun getMaterialLibCapabilities(@DeviceSerial deviceSerial: String): FalseAlarmMaterialLibBean

    /**
     * Same capability query for the camera at devIndex; devIndex is declared nullable here and in
     * the other indexed calls.
     */
    @IsapiCall(method = "GET", path = "/ISAPI/Intelligent/falseAlarmMaterialLib/capabilities?format=json&devIndex={devIndex}")
    fun getMaterialLibCapabilitiesByDevIndex(
        @DeviceSerial deviceSerial: String,
        @Path("devIndex") devIndex: String?
    ): FalseAlarmMaterialLibBean

    /**
     * A POST with the search request; the response carries the count of pictures the library
     * holds.
     */
    @IsapiCall(method = "POST", path = "/ISAPI/Intelligent/falseAlarmMaterialLib/searchAll?format=json")
    fun searchAllMaterialLibPic(
        @DeviceSerial deviceSerial: String,
        @Body request: SearchAllMaterialLibPicRequest
    ): SearchAllMaterialLibPicResponse

    @IsapiCall(method = "POST", path = "/ISAPI/Intelligent/falseAlarmMaterialLib/searchAll?format=json&devIndex={devIndex}")
    fun searchAllMaterialLibPicByDevIndex(
        @DeviceSerial deviceSerial: String,
        @Body request: SearchAllMaterialLibPicRequest,
        @Path("devIndex") devIndex: String?
    ): SearchAllMaterialLibPicResponse

    /**
     * Unlike the capability and search calls, the import's answer is nullable, so callers must
     * handle a null.
     */
    @IsapiCall(method = "POST", path = "/ISAPI/Intelligent/falseAlarmMaterialLib/picture?format=json")
    fun importFalseAlarmPic(
        @DeviceSerial deviceSerial: String,
        @Body request: ImportFalseAlarmPicRequest
    ): ImportFalseAlarmPicResponse?

    @IsapiCall(method = "POST", path = "/ISAPI/Intelligent/falseAlarmMaterialLib/picture?format=json&devIndex={devIndex}")
    fun importFalseAlarmPicByDevIndex(
        @DeviceSerial deviceSerial: String,
        @Body request: ImportFalseAlarmPicRequest,
        @Path("devIndex") devIndex: String?
    ): ImportFalseAlarmPicResponse?
}
