package com.hikvision.hikconnect.playback.timebar.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.hikvision.hikconnect.sdk.pre.model.camera.SimpleDeviceCameraPair
import unnamed.ResLayouts

/**
 * The time bar playback page of the main playback screen. Its arguments are the screen's intent
 * extras; the cameras to play back come in "com.hikvision.hikconnect.EXTRA_CAMERA_LIST".
 */
class TimeBarPlaybackFragment : Fragment() {

    /** The cameras this page plays back, as its arguments name them (empty when none is named). */
    val cameraList: List<SimpleDeviceCameraPair>
        get() = arguments?.getParcelableArrayList<SimpleDeviceCameraPair>(EXTRA_CAMERA_LIST) ?: emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(ResLayouts.time_bar_playback_fragment, container, false)

    companion object {
        const val EXTRA_CAMERA_LIST = "com.hikvision.hikconnect.EXTRA_CAMERA_LIST"
    }
}
