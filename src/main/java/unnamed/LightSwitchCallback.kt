package unnamed

import android.widget.ImageButton

/** The device's answer to a white light switch: on success the button keeps the new state and redraws. */
class LightSwitchCallback(
    private val button: WhiteLightButtonPresenter,
    private val cameraKey: String,
    private val action: String,
    private val imageButton: ImageButton
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            button.lightStates[cameraKey] = action
            button.updateLightIcon(imageButton, cameraKey)
        }
    }
}
