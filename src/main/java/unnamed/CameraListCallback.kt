package unnamed

import android.view.View
import android.widget.FrameLayout
import com.hikvision.hikconnect.liveplay.main.page.MainLivePlayFragment
import com.hikvision.hikconnect.sdk.arouter.CameraListService

/**
 * The camera picker of the main live page is done (picked or left): the picker is taken away and
 * its container hidden again.
 */
class CameraListCallback(private val fragment: MainLivePlayFragment) : CameraListService.DoneListener {

    override fun onFinish() {
        val picker = fragment.cameraPickerFragment
        fragment.cameraPickerFragment = null
        if (picker != null && picker.isAdded && !fragment.isStateSaved) {
            fragment.childFragmentManager.beginTransaction().remove(picker).commitAllowingStateLoss()
        }
        fragment.view?.findViewById<FrameLayout>(R.id.camera_list_layout)?.visibility = View.GONE
    }
}
