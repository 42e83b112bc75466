/*
 * Wraps one ISAPI PUT as a data request. rawRemote sends the level as
 * SupplementLight.whiteLightBrightness through the emitter-made BrightnessApi and returns the
 * level when the device accepts it. RemoteTask runs remote() off the UI thread and hands the level
 * or the error to the listener on the UI thread.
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
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.BaseDataRequest
import com.ys.ezdatasource.From

/**
 * Sets the light brightness of channel [channelNo] of the device [deviceSerial] to [level] (0..100) over
 * ISAPI; a refusal fails with the device's code.
 */
class SetBrightnessRequest(
    private val deviceSerial: String?,
    private val channelNo: Int,
    private val level: Int
) : BaseDataRequest() {

    interface BrightnessApi {
        @IsapiCall(method = "PUT", path = "/ISAPI/Image/channels/{channel}/supplementLight?format=json")
        fun setBrightness(@DeviceSerial deviceSerial: String, @Path("channel") channel: Int, @Body body: SupplementLightBody): BaseResponseStatusResp
    }

    class SupplementLightBody(@SerializedName("SupplementLight") val supplementLight: SupplementLight)

    class SupplementLight(@SerializedName("whiteLightBrightness") val whiteLightBrightness: Int)

    override fun rawRemote(value: Any?): Any {
        /**
         * A null serial is sent as an empty string.
         */
        val resp = ISAPIFactory.emitter().create(BrightnessApi::class.java)
            .setBrightness(deviceSerial ?: "", channelNo, SupplementLightBody(SupplementLight(level)))
        /**
         * Only status code 1 counts as success. The message is taken from errorMsg, then
         * statusString, then an empty string.
         */
        if (resp.statusCode != 1) throw YSNetSDKException(resp.errorMsg ?: resp.statusString ?: "", resp.errorCode)
        return level
    }

    /** Runs [request] on the executor's thread and tells [listener] on the UI thread. */
    class RemoteTask(
        private val request: SetBrightnessRequest,
        private val listener: AsyncListener<Int, YSNetSDKException>
    ) : Runnable {
        override fun run() {
            try {
                // rawRemote returns the level it sent, so the cast to Int holds on success.
                val level = request.remote() as Int
                request.runOnUiThread { listener.onResult(level, From.REMOTE) }
            } catch (e: Exception) {
                // A device or network exception keeps its own code; any other exception is wrapped
                // with code 0.
                val error = e as? YSNetSDKException ?: YSNetSDKException(e.message, 0)
                request.runOnUiThread { listener.onError(error) }
            }
        }
    }
}
