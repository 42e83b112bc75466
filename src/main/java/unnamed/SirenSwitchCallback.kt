package unnamed

import android.widget.ImageButton
import com.hikvision.hikconnect.utils.Utils
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From
import com.ys.ezdatasource.Null

/**
 * The answer to a siren switch of camera [cameraKey]: once the device took [action] ("start" or
 * "stop") the button keeps it and shows it; a failure shows a toast and keeps the last action.
 */
class SirenSwitchCallback(
    private val button: SirenAlarmButton,
    private val cameraKey: String,
    private val action: String,
    private val imageButton: ImageButton
) : AsyncListener<Null, Throwable>() {

    override fun onResult(result: Null?, from: From) {
        button.buttonStates[cameraKey] = action
        button.refreshActivated(imageButton, cameraKey)
    }

    override fun onError(error: Throwable?) {
        Utils.showToast(imageButton.context, R.string.hc_public_operational_fail)
    }
}
