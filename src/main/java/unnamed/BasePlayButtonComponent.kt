package unnamed

import android.view.View
import android.widget.ImageButton
import com.hikvision.hikconnect.playui.base.page.WindowMode

/**
 * A button a call page shows for each window ([winNo]): its icon ([getIconRes]); the button shows
 * for a window that has a camera and hides for one that has none.
 */
abstract class BasePlayButtonComponent(val playComponent: CallPlayComponent) {

    abstract fun getIconRes(winNo: Int): Int

    open fun bindView(winNo: Int, view: View, cameraInfo: DeviceCameraInfo?, windowMode: WindowMode) {
        updateButton(winNo, view as ImageButton, cameraInfo, windowMode)
    }

    open fun updateButton(winNo: Int, button: ImageButton, cameraInfo: DeviceCameraInfo?, windowMode: WindowMode) {
        button.setImageResource(getIconRes(winNo))
        button.visibility = if (cameraInfo == null) View.GONE else View.VISIBLE
    }
}
