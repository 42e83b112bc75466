/*
 * Applies a heartbeat interval picked from the action sheet. The option at the clicked index is
 * parsed as an integer, written into a copy of the presenter's siren info and sent through
 * updateSiren with request type 16.
 */
package unnamed

import com.hikvision.hikconnect.axiom2.extdev.SirenSettingActivity
import com.hikvision.hikconnect.axiom2.widget.ActionSheetListDialog

class SirenHeartbeatListener(
    private val activity: SirenSettingActivity
) : ActionSheetListDialog.OnItemClickListener {

    override fun onItemClick(index: Int) {
        val presenter = this.activity.presenter
        if (presenter != null) {
            val selectedOption = this.activity.heartbeatOptions[index]
            // A null option value or non-numeric text throws here, and so does an index outside
            // heartbeatOptions.
            val heartbeatValue = selectedOption.value!!.toInt()

            // Without loaded siren info the pick is dropped silently.
            if (presenter.sirenInfo != null) {
                val deviceInfo = presenter.copySirenInfo()
                deviceInfo.Siren.heartBeatInterval = heartbeatValue
                val requestType = 16
                presenter.updateSiren(deviceInfo.Siren.id, deviceInfo, requestType)
            }
        }
    }
}
