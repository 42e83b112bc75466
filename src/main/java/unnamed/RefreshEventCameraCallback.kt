package unnamed

import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListContract
import com.hikvision.hikconnect.others.CameraListUtils

/**
 * Gets the checkable cameras read after a list refresh event (which may have unchecked some) and
 * keeps the page's checked cameras to them.
 */
class RefreshEventCameraCallback(private val view: BaseChannelListContract.View) : (List<ICameraInfo>) -> Unit {
    override fun invoke(checkable: List<ICameraInfo>) {
        CameraListUtils.keepCheckedCameras(view, checkable)
    }
}
