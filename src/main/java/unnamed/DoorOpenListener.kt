package unnamed

import android.app.Activity
import android.app.AlertDialog
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.pre.http.bean.device.option.isapi.res.NormalIsapiRes
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From

/**
 * The answer to the ISAPI "open" command of [component]: the waiting dialog goes, success is toasted, a
 * failure offers to open door [doorIndex] of [channelNo] of the device again (as DeviceOpenComponent's
 * cloud unlock does).
 */
class DoorOpenListener(
    private val component: DeviceOpenComponent,
    private val doorIndex: Int,
    private val deviceInfoExt: DeviceInfoExt,
    private val channelNo: Int
) : AsyncListener<NormalIsapiRes, YSNetSDKException>() {

    override fun onResult(result: NormalIsapiRes?, from: From) {
        component.getBaseView().dismissWaitingDialog()
        component.getBaseView().showToast(R.string.unlock_success)
    }

    override fun onError(error: YSNetSDKException) {
        component.getBaseView().dismissWaitingDialog()
        val context = component.getContext()
        if (context is Activity && context.isDestroyed) return
        AppHelpers.showIfNotFinishing(
            AlertDialog.Builder(context)
                .setMessage(R.string.video_intercom_failed_in_unlock)
                .setPositiveButton(R.string.hc_public_retry) { _, _ -> component.openDevice(doorIndex, deviceInfoExt, channelNo) }
                .setNegativeButton(R.string.hc_public_cancel) { dialog, _ -> dialog.dismiss() }
        )
    }
}
