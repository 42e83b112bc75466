package com.hikvision.hikconnect.play.mainplay.pageworker

import com.hikvision.hikconnect.playui.common.source.PlaybackSource
import unnamed.WorkerChain

/**
 * Cloud recordings are played only from sources the user may see them of: a playback source of a
 * camera shared with the user without the playback permission is left out.
 */
class CheckCloudPrivacyWorker : WorkerChain.Worker {
    override fun work(chain: WorkerChain): Boolean {
        chain.playSources = chain.playSources.filter { source ->
            val camera = (source as? PlaybackSource)?.getSourceInfo()?.cameraInfo
            camera == null || !camera.isSharing || camera.getRemotePlayPermission() == 1
        }
        return true
    }
}
