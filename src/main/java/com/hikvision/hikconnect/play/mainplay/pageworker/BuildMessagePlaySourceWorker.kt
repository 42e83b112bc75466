package com.hikvision.hikconnect.play.mainplay.pageworker

import com.hikvision.hikconnect.playui.base.PlayMode
import com.hikvision.hikconnect.sdk.pre.model.camera.SimpleDeviceCameraPair
import unnamed.WorkerChain

/**
 * Event playback plays the events of one camera: the list is cut to the page's
 * EXTRA_SELECTED_CAMERA when it is in the list, else to the first camera.
 */
class BuildMessagePlaySourceWorker : WorkerChain.Worker {
    override fun work(chain: WorkerChain): Boolean {
        val cameras = chain.cameraList ?: return true
        if (chain.fragment.playModeLiveData.value != PlayMode.PLAY_BACK_EVENT || cameras.size <= 1) return true
        val selected = chain.fragment.arguments
            ?.getParcelable<SimpleDeviceCameraPair>("com.hikvision.hikconnect.EXTRA_SELECTED_CAMERA")
        val camera = cameras.firstOrNull {
            selected != null && it.deviceSerial == selected.deviceSerial && it.channelNo == selected.channelNo
        } ?: cameras.first()
        chain.cameraList = listOf(camera)
        return true
    }
}
