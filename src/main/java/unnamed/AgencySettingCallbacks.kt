package unnamed

import android.view.View
import android.widget.TextView
import com.hikvision.hikconnect.devicesetting.holder.agency.AgencyDoorOpenHolder
import com.hikvision.hikconnect.devicesetting.holder.agency.AgencyStorageVersionHolder

/** The door open time the device answered: shown in seconds, or the retry image when none came. */
class DeviceStatusCallback(private val holder: AgencyDoorOpenHolder) : (Int?) -> Unit {
    override fun invoke(seconds: Int?) {
        holder.loadingProgress?.visibility = View.GONE
        if (seconds == null) {
            holder.doorInfoText?.visibility = View.GONE
            holder.retryButton?.visibility = View.VISIBLE
        } else {
            holder.doorOpenDuration = seconds
            holder.retryButton?.visibility = View.GONE
            holder.doorInfoText?.visibility = View.VISIBLE
            holder.doorInfoText?.text = "${seconds}s"
        }
    }
}

/** The door open time [duration] was sent: when taken it is shown, otherwise the failure is told. */
class DoorOpenCallback(private val holder: AgencyDoorOpenHolder, private val duration: Int) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        holder.callback?.dismissWaitingDialog()
        if (success) {
            DeviceStatusCallback(holder).invoke(duration)
        } else {
            holder.showToast(R.string.hc_public_operational_fail)
        }
    }
}

/** The storage version text the device answered, shown in the storage row. */
class StorageVersionCallback(private val holder: AgencyStorageVersionHolder) : (String?) -> Unit {
    override fun invoke(version: String?) {
        (holder.findView(R.id.agency_storage_version) as TextView?)?.text = version ?: ""
    }
}
