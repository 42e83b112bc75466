package unnamed

import android.widget.ImageButton
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From

/**
 * The answer whether a recorder's channel passes its camera's calls through: when it does, the siren
 * button asks the camera for its siren ([SirenAlarmButton.updateButtonState]); otherwise it stays hidden.
 */
class SirenSupportCallback(
    private val imageButton: ImageButton,
    private val controller: WhiteLightAlarmController,
    private val button: SirenAlarmButton,
    private val info: DeviceCameraInfo
) : AsyncListener<Boolean, Throwable>() {

    override fun onResult(result: Boolean?, from: From) {
        if (result == true) button.updateButtonState(imageButton, info)
    }
}
