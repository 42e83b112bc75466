/*
 * Forwards cameras picked in the camera list to MainLivePlayFragment, calling its
 * prepareCameraChange step before passing the selection to updateCameraList with false.
 */
package unnamed

import com.hikvision.hikconnect.liveplay.main.page.MainLivePlayFragment
import com.hikvision.hikconnect.sdk.arouter.CameraListService
import com.hikvision.hikconnect.sdk.pre.model.camera.SimpleDeviceCameraPair

class CameraCheckedListener(private val fragment : MainLivePlayFragment) : CameraListService.PickListener {

    override fun onCamerasPicked(checkedCameraList: List<SimpleDeviceCameraPair>) {
        MainLivePlayFragment.prepareCameraChange(fragment)
        fragment.updateCameraList(checkedCameraList, false)
    }
}
