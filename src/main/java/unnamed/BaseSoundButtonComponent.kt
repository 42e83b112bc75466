package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton
import com.hikvision.hikconnect.liveplay.base.page.WindowMode

/**
 * The sound button of the ring page's bar: shown while the selected window plays, selected while its
 * sound is on; a tap switches the sound. Its forms (portrait, landscape) give its view id and bind it.
 */
abstract class BaseSoundButtonComponent(val component: RingSoundComponent) : BaseOperation(component) {

    /** The view id of the button. */
    abstract fun getButtonLayoutId(deviceRecordStatus: Int): Int

    abstract fun bindButton(deviceRecordStatus: Int, button: View, cameraDeviceInfo: CameraDeviceInfo?)

    fun refreshButtonVisibility(deviceRecordStatus: Int, button: ImageButton, cameraDeviceInfo: CameraDeviceInfo?) {
        val playing = cameraDeviceInfo != null && component.selectedController?.livePlayController?.isPlaying() == true
        button.visibility = if (playing) View.VISIBLE else View.GONE
        button.isSelected = component.isSoundOn()
    }

    override fun getOperationId(stackPosition: Int): Int = getButtonLayoutId(stackPosition)

    override fun createOperationView(context: Context, stackPosition: Int): View =
        ImageButton(context).apply { background = null }

    override fun updateOperationView(stackPosition: Int, view: View, h: CameraInfo2?, windowMode: WindowMode) =
        bindButton(stackPosition, view, h)

    override fun onOperationClick(stackPosition: Int, view: View, h: CameraInfo2?) {
        component.switchSound()
        refreshViews()
    }
}
