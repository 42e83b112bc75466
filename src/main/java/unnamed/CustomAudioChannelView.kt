package unnamed

import com.hikvision.hikconnect.audioprocess.v3.config.channel.model.ChannelCameraInfoV3Model

/** The screen of the custom-audio channel list: the channels with their audio counts, or "not supported". */
interface CustomAudioChannelView {
    fun showChannelList(channels: List<ChannelCameraInfoV3Model>)

    fun onNotSupported()
}
