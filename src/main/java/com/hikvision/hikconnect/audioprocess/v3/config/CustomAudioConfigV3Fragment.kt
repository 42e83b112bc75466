/*
 * Shows each channel of a device with its custom alarm audio count. On view creation it reads the
 * device serial from the arguments and builds a CustomAudioChannelV3Presenter with itself as the
 * view. It then shows a waiting dialog and asks the presenter for the device's ISAPI ability. The
 * two view callbacks, showChannelList and onNotSupported, each dismiss that dialog.
 * showChannelList redraws the rows and hides the not-supported text, while onNotSupported shows
 * it. onDestroyView clears the presenter's subscriptions.
 */
package com.hikvision.hikconnect.audioprocess.v3.config

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.hikvision.hikconnect.audioprocess.v3.config.channel.CustomAudioChannelV3Presenter
import com.hikvision.hikconnect.audioprocess.v3.config.channel.model.ChannelCameraInfoV3Model
import com.hikvision.hikconnect.sdk.app.BaseFragment
import unnamed.CustomAudioChannelView
import unnamed.R

/**
 * The custom alarm audio of a device's channels (arguments: the device serial and the audio param): asks the
 * device through [CustomAudioChannelV3Presenter] and lists each channel with its custom audio count.
 */
class CustomAudioConfigV3Fragment : BaseFragment(), CustomAudioChannelView {

    private var presenter: CustomAudioChannelV3Presenter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_custom_audio_config_v3, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument gives an empty serial, which is still handed to the presenter.
        val deviceSerial = arguments?.getString("com.hikvision.hikconnect.EXTRA_DEVICE_SERIAL").orEmpty()
        val channelPresenter = CustomAudioChannelV3Presenter(this)
        presenter = channelPresenter
        // The dialog stays up until showChannelList or onNotSupported dismisses it.
        showWaitingDialog()
        channelPresenter.getDeviceIsApiAbility(deviceSerial)
    }

    override fun showChannelList(channels: List<ChannelCameraInfoV3Model>) {
        dismissWaitingDialog()
        // With no view left, nothing is drawn, but the dialog has already been dismissed.
        val root = view ?: return
        root.findViewById<TextView>(R.id.custom_audio_not_supported).visibility = View.GONE
        val list = root.findViewById<LinearLayout>(R.id.custom_audio_channel_list)
        // Earlier rows are dropped, so a repeated call replaces the list instead of appending to
        // it.
        list.removeAllViews()
        channels.forEach { channel ->
            list.addView(TextView(requireContext()).apply {
                // The label uses the camera name, else the channel number, else empty text. For
                // example, an unnamed channel 3 with 2 audios gets "3" and 2.
                text = getString(
                    R.string.custom_audio_channel_row,
                    channel.cameraInfo?.cameraName ?: channel.cameraInfo?.channelNo?.toString().orEmpty(),
                    channel.customAudioCount
                )
            })
        }
    }

    override fun onNotSupported() {
        dismissWaitingDialog()
        view?.findViewById<TextView>(R.id.custom_audio_not_supported)?.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        presenter?.clearSubscriptions()
        super.onDestroyView()
    }
}
