/*
 * Wraps one ISAPI PUT as a data request that sets the speaker volume. It is sent as
 * AudioOut.speakerVolume to audio-out channel 1, whatever the device. ExecuteTask runs remote()
 * off the UI thread and hands the accepted volume or the error to the listener on the UI thread.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.hikvision.hikconnect.isapi.Body
import com.hikvision.hikconnect.isapi.DeviceSerial
import com.hikvision.hikconnect.isapi.IsapiCall
import com.hikvision.hikconnect.isapi.common.resp.BaseResponseStatusResp
import com.hikvision.hikconnect.isapi.common.tool.ISAPIFactory
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.BaseDataRequest
import com.ys.ezdatasource.From

/**
 * Sets the speaker volume of the device [deviceSerial] to [volume] (0..100) over ISAPI; a refusal fails
 * with the device's code.
 */
class SetDeviceVolumeRequest(private val deviceSerial: String, private val volume: Int) : BaseDataRequest() {

    interface VolumeApi {
        /**
         * The channel is fixed at 1 in the path, not passed in.
         */
        @IsapiCall(method = "PUT", path = "/ISAPI/System/Audio/AudioOut/channels/1?format=json")
        fun setVolume(@DeviceSerial deviceSerial: String, @Body body: AudioOutBody): BaseResponseStatusResp
    }

    class AudioOutBody(@SerializedName("AudioOut") val audioOut: AudioOut)

    class AudioOut(@SerializedName("speakerVolume") val speakerVolume: Int)

    override fun rawRemote(value: Any?): Any {
        val resp = ISAPIFactory.emitter().create(VolumeApi::class.java).setVolume(deviceSerial, AudioOutBody(AudioOut(volume)))
        /**
         * Only status code 1 counts as success. Otherwise the device's errorCode is raised with
         * errorMsg, then statusString, then an empty string as its message.
         */
        if (resp.statusCode != 1) throw YSNetSDKException(resp.errorMsg ?: resp.statusString ?: "", resp.errorCode)
        return volume
    }

    /** Runs [request] on the executor's thread and tells [listener] on the UI thread. */
    class ExecuteTask(
        private val request: SetDeviceVolumeRequest,
        private val listener: AsyncListener<Any, YSNetSDKException>
    ) : Runnable {
        override fun run() {
            try {
                // On success this is the volume that was sent, passed on as Any.
                val resp = request.remote()
                request.runOnUiThread { listener.onResult(resp, From.REMOTE) }
            } catch (e: Exception) {
                // A device or network exception keeps its code; any other exception is wrapped
                // with code 0 and its message.
                val error = e as? YSNetSDKException ?: YSNetSDKException(e.message, 0)
                request.runOnUiThread { listener.onError(error) }
            }
        }
    }
}
