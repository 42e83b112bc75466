package unnamed

import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListContract
import com.hikvision.hikconnect.others.CameraListUtils

/** Gets the checkable cameras read when a channel list page resumes and keeps its checked ones to them. */
class ResumeCameraCallback(private val view: BaseChannelListContract.View) : (List<ICameraInfo>) -> Unit {
    override fun invoke(checkable: List<ICameraInfo>) {
        CameraListUtils.keepCheckedCameras(view, checkable)
    }
}
