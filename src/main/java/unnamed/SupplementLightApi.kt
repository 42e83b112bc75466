package unnamed

import com.hikvision.hikconnect.convergence.api.model.SupplementLightAbilityModel
import com.hikvision.hikconnect.convergence.api.model.SupplementLightAllChannelModel
import com.hikvision.hikconnect.convergence.api.model.SupplementLightModel
import com.hikvision.hikconnect.isapi.Body
import com.hikvision.hikconnect.isapi.DeviceSerial
import com.hikvision.hikconnect.isapi.IsapiCall
import com.hikvision.hikconnect.isapi.Path
import com.hikvision.hikconnect.sdk.pre.http.bean.device.option.isapi.res.NormalIsapiRes

/**
 * A camera's supplement light over ISAPI (made by ISAPIFactory's emitter): its settings per channel, the
 * modes of all channels, and what each channel's light can do. [cmd] is the command number the callers pass
 * with each call; the emitter sends the path. Each call blocks until the device answers.
 */
interface SupplementLightApi {
    @IsapiCall(method = "GET", path = "/ISAPI/Image/channels/{channel}/supplementLight?format=json")
    fun getSupplementLight(@DeviceSerial deviceSerial: String, cmd: Int, @Path("channel") channelNo: Int): SupplementLightModel?

    @IsapiCall(method = "PUT", path = "/ISAPI/Image/channels/{channel}/supplementLight?format=json")
    fun setSupplementLight(
        @DeviceSerial deviceSerial: String,
        cmd: Int,
        @Path("channel") channelNo: Int,
        @Body model: SupplementLightModel
    ): NormalIsapiRes

    @IsapiCall(method = "GET", path = "/ISAPI/Image/channels/supplementLight?format=json")
    fun getAllChannelSupplementLight(@DeviceSerial deviceSerial: String, cmd: Int): SupplementLightAllChannelModel?

    @IsapiCall(method = "GET", path = "/ISAPI/Image/channels/{channel}/supplementLight/capabilities?format=json")
    fun getSupplementLightAbility(
        @DeviceSerial deviceSerial: String,
        cmd: Int,
        @Path("channel") channelNo: Int
    ): SupplementLightAbilityModel?

    /** The abilities of the channel behind the device index [devIndex] (a camera on a recorder). */
    @IsapiCall(
        method = "GET",
        path = "/ISAPI/Image/channels/{channel}/supplementLight/capabilities?format=json&devIndex={devIndex}"
    )
    fun getSupplementLightAbilityByDevIndex(
        @DeviceSerial deviceSerial: String,
        cmd: Int,
        @Path("channel") channelNo: Int,
        @Path("devIndex") devIndex: String
    ): SupplementLightAbilityModel?
    /** A channel's settings as the live page's supplement light dialog reads them. */
    @IsapiCall(method = "GET", path = "/ISAPI/Image/channels/{channel}/supplementLight?format=json")
    fun getSupplementLightByChannel(@DeviceSerial deviceSerial: String, cmd: Int, @Path("channel") channelNo: Int): SupplementLightModel

    /** The settings of the camera behind the device index [devIndex] (a camera on a recorder). */
    @IsapiCall(method = "GET", path = "/ISAPI/Image/channels/{channel}/supplementLight?format=json&devIndex={devIndex}")
    fun getSupplementLightByKey(
        @DeviceSerial deviceSerial: String,
        cmd: Int,
        @Path("channel") channelNo: Int,
        @Path("devIndex") devIndex: String
    ): SupplementLightModel

    @IsapiCall(method = "PUT", path = "/ISAPI/Image/channels/{channel}/supplementLight?format=json")
    fun setSupplementLightByChannel(
        @DeviceSerial deviceSerial: String,
        cmd: Int,
        @Path("channel") channelNo: Int,
        @Body model: SupplementLightModel
    ): NormalIsapiRes

    @IsapiCall(method = "PUT", path = "/ISAPI/Image/channels/{channel}/supplementLight?format=json&devIndex={devIndex}")
    fun setSupplementLightByKey(
        @DeviceSerial deviceSerial: String,
        cmd: Int,
        @Path("channel") channelNo: Int,
        @Body model: SupplementLightModel,
        @Path("devIndex") devIndex: String
    ): NormalIsapiRes
}
