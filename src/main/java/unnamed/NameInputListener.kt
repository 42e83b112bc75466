package unnamed

import com.hikvision.hikconnect.devicesetting.relay.RelayOutputConfigActivity
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.ConfigOutputInfo

/**
 * The name typed for the relay: an empty name is refused; otherwise it is saved on the device with the
 * relay's duration, and shown once the device has taken it.
 */
class NameInputListener(private val activity: RelayOutputConfigActivity) : EditDialog.EditDialogListener {

    override fun onConfirm(dialog: EditDialog, text: String) {
        val name = text.trim()
        if (name.isEmpty()) {
            activity.showToast(R.string.vis_relaycontrol_name)
            return
        }
        dialog.dismiss()
        val req = ConfigOutputInfo(ConfigOutputInfo.OutputData(name = name, duration = activity.duration ?: 0))
        activity.mPresenter.saveOutputConfig(activity.deviceSerial, activity.relayId ?: 0, req) {
            activity.showName(name)
        }
    }

    override fun onCancel(dialog: EditDialog) {
        dialog.dismiss()
    }
}
