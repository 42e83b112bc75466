package unnamed

import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.ys.devicemgr.DeviceManager

/** Asks what a device's channel can do before the live page offers its buttons. */
object DeviceCapabilityHelper {

    /**
     * A recorder's channel passes requests on to the camera behind it only while that camera is
     * online: [callback] hears whether the channel [channelNo] of [deviceSerial] can be asked now.
     */
    fun queryChannelCapability(deviceSerial: String, channelNo: Int, callback: LightCapabilityCallback) {
        val camera = DeviceManager.getCamera(deviceSerial, channelNo).local() as CameraInfoExt?
        callback.onCapability(camera != null && camera.status == 1)
    }
}
