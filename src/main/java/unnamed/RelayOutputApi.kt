/*
 * Declares the ISAPI calls for a device's relay outputs: the list comes back as JSON mapped onto
 * RelayItem, and one output is configured or switched by its id.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.hikvision.hikconnect.isapi.Body
import com.hikvision.hikconnect.isapi.DeviceSerial
import com.hikvision.hikconnect.isapi.IsapiCall
import com.hikvision.hikconnect.isapi.Path
import com.hikvision.hikconnect.isapi.common.resp.BaseResponseStatusResp
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.ConfigOutputInfo
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.ControlOutputReq

/** A device's relay outputs over ISAPI (made by ISAPIFactory's emitter): list them, configure one, switch one. */
interface RelayOutputApi {
    @IsapiCall(method = "GET", path = "/ISAPI/System/IO/outputs?format=json")
    fun getOutputs(@DeviceSerial deviceSerial: String): OutputList

    /**
     * The id argument fills {id} in the path; the body carries that output's new config.
     */
    @IsapiCall(method = "PUT", path = "/ISAPI/System/IO/outputs/{id}?format=json")
    fun setOutput(@DeviceSerial deviceSerial: String, @Path("id") id: Int, @Body info: ConfigOutputInfo): BaseResponseStatusResp

    @IsapiCall(method = "PUT", path = "/ISAPI/System/IO/outputs/{id}/trigger?format=json")
    fun triggerOutput(@DeviceSerial deviceSerial: String, @Path("id") id: Int, @Body req: ControlOutputReq): BaseResponseStatusResp

    class OutputList {
        /**
         * The JSON key is OutputList, so the relays land in this field; it stays null when the key
         * is absent.
         */
        @SerializedName("OutputList")
        @JvmField
        var outputs: List<RelayItem>? = null
    }
}
