package unnamed

import com.hikvision.hikconnect.audioprocess.v2.config.channel.model.ChannelCameraInfoV2Model
import com.hikvision.hikconnect.audioprocess.v3.config.channel.model.ChannelCameraInfoV3Model

/**
 * The screen of the custom-audio channel list: the channels with their audio counts, or "not supported".
 * The V2 list screen takes the V2 channel models and an error instead.
 */
interface CustomAudioChannelView {
    fun showChannelList(channels: List<ChannelCameraInfoV3Model>)

    fun onNotSupported()

    fun updateCameraList(cameraList: List<ChannelCameraInfoV2Model>) {}

    fun showError() {}
}
