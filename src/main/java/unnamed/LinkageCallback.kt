package unnamed

import android.view.View
import com.hikvision.hikconnect.devicesetting.light.LightSettingActivity
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From
import com.ys.ezdatasource.Null
import kotlinx.android.synthetic.main.activity_light_setting.*

/**
 * The answer to a light-linkage change: the screen keeps and shows the state it asked for (the opposite of the
 * one it knew), and the linkage area row
 * shows only while linkage is on (for devices with a PIR area); a failure leaves everything as it was.
 */
class LinkageCallback(private val activity: LightSettingActivity) : AsyncListener<Null, Throwable>() {

    override fun onResult(result: Null?, from: From) {
        activity.dismissWaitingDialog()
        val enabled = activity.linkageEnabled != true
        activity.linkageEnabled = enabled
        activity.switch_link.setCheckedState(enabled)
        val support = com.ys.devicemgr.DeviceManager.getDevice(activity.intent.getStringExtra("com.hikvision.hikconnect.EXTRA_DEVICE_ID"))
            .local()?.deviceSupport
        val hasArea = support?.supportAlarmLight == 1 || support?.supportLightPirArea == 1
        activity.ly_link_area.visibility = if (hasArea && enabled) View.VISIBLE else View.GONE
    }

    override fun onError(error: Throwable?) {
        activity.dismissWaitingDialog()
        activity.showToast(R.string.hc_public_operational_fail)
    }
}
