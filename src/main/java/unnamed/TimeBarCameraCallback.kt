/*
 * When a time is chosen, the checked cameras and the time are stored on the playback fragment, and
 * playback is refreshed after that update.
 */
package unnamed

import com.hikvision.hikconnect.playback.timebar.page.TimeBarPlaybackFragment
import com.hikvision.hikconnect.sdk.arouter.CameraListService
import com.hikvision.hikconnect.sdk.pre.model.camera.SimpleDeviceCameraPair

/**
 * 时间轴回调
 *
 */
class TimeBarCameraCallback(val fragment: TimeBarPlaybackFragment) : CameraListService.TimeListener {
    override fun onTimeSelected(checkedCameraList: List<SimpleDeviceCameraPair>, time: Long) {
        fragment.updateSelectedCameras(checkedCameraList, time)
        fragment.refreshPlayback()
    }
}
