package com.hikvision.hikconnect.play.mainplay.pageworker

import com.hikvision.hikconnect.sdk.pre.model.camera.SimpleDeviceCameraPair
import unnamed.WorkerChain

/** Takes the cameras of the page's EXTRA_CAMERA_LIST when the chain was given none. */
class GetPageArgumentsWorker : WorkerChain.Worker {
    override fun work(chain: WorkerChain): Boolean {
        if (chain.cameraList == null) {
            chain.cameraList = chain.fragment.arguments
                ?.getParcelableArrayList<SimpleDeviceCameraPair>("com.hikvision.hikconnect.EXTRA_CAMERA_LIST")
                ?: emptyList()
        }
        return true
    }
}
