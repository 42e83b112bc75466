package unnamed

import android.view.View
import android.widget.ImageButton

/** The answer for a recorder's channel: a channel that can be asked gets the light button's own check. */
class LightCapabilityCallback(
    private val imageButton: ImageButton,
    private val presenter: WhiteLightAlarmManager,
    private val button: WhiteLightButtonPresenter,
    private val deviceCameraInfo: DeviceCameraInfo
) {
    fun onCapability(channelReachable: Boolean) {
        presenter.channelNo = deviceCameraInfo.cameraInfo.channelNo
        if (channelReachable) {
            button.bindLightButton(imageButton, deviceCameraInfo)
        } else {
            imageButton.visibility = View.GONE
        }
    }
}
