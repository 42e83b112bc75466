package unnamed

import com.hikvision.hikconnect.devicesetting.relay.RelayOutputConfigActivity
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.ConfigOutputInfo

/**
 * The duration picked for the relay (the picker's position is the duration in seconds, 0 = always open):
 * it is saved on the device with the relay's name, and shown once the device has taken it.
 */
class DurationConfirmCallback(private val activity: RelayOutputConfigActivity) : (Int) -> Unit {

    override fun invoke(duration: Int) {
        val name = activity.findViewById<android.widget.TextView>(R.id.relay_name_text)?.text?.toString()
        val req = ConfigOutputInfo(ConfigOutputInfo.OutputData(name = name, duration = duration))
        activity.mPresenter.saveOutputConfig(activity.deviceSerial, activity.relayId ?: 0, req) {
            activity.showDuration(duration)
        }
    }
}
