/*
 * Opens a door or unlocks a device for a play component, picking one of three routes by the
 * device's model group and capabilities. Entrance-door models go to the routed entrance guard
 * service. ISAPI-capable devices get a door control request with an "open" command. All other
 * devices go through a remote unlock request. Both request routes show a waiting dialog and then
 * run a task on the request's executor. In unlockDevice, the listener dismisses that dialog when a
 * result or an error arrives.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.network.restful.exception.BaseException
import com.hikvision.hikconnect.sdk.arouter.EntranceGuardService
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModelGroup
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From

class DeviceOpenComponent(iPlayController: PlayController2) : PlayController(iPlayController) {

    fun openDevice(date: Int, deviceInfoExt: DeviceInfoExt, channelNo: Int) {
        // Entrance-door models return right after the door control page opens, so neither request
        // is sent and no waiting dialog appears.
        if (DeviceModelGroup.ENTRANCE_DOOR.isBelong(deviceInfoExt.deviceModel)) {
            (ARouter.getInstance().navigation(EntranceGuardService::class.java) as EntranceGuardService)
                .openDoorControl(getContext() as Activity, deviceInfoExt.deviceInfoEx)
            return
        }
        if (deviceInfoExt.deviceSupport.supportIsapi == 1) {
            getBaseView().showWaitingDialog()
            // The request gets date + 1 and the listener gets the unchanged date; for example, 5
            // is sent as 6. Integer.MIN_VALUE fills the fourth argument.
            val request = DoorControlRequest(
                deviceInfoExt.deviceSerial, date + 1, channelNo, Integer.MIN_VALUE,
                "open", 1
            )
            val listener = DoorOpenListener(this, date, deviceInfoExt, channelNo)
            request.mExecutor.execute(DoorControlRequest.RemoteTask(request, listener))
            return
        }
        // Neither an entrance door nor ISAPI-capable, so this falls back to a remote unlock with
        // unlock type 1.
        unlockDevice(1, deviceInfoExt.deviceSerial, channelNo, date)
    }

    fun unlockDevice(
        unlockType: Int,
        deviceId: String,
        channelNo: Int,
        date: Int
    ) {
        getBaseView().showWaitingDialog()
        val request = RemoteUnlockRequest(unlockType, deviceId, channelNo, date)
        val listener = object : AsyncListener<Void, BaseException>() {
            override fun onError(error: BaseException) {
                super.onError(error)
                getBaseView().dismissWaitingDialog()
                // The waiting dialog is dismissed first, but no alert is built when the context is
                // an activity that is already destroyed.
                if (getContext() is Activity && (getContext() as Activity).isDestroyed()) {
                    return
                }
                // Retry calls unlockDevice again with the same four arguments, which shows the
                // waiting dialog again and sends a new request; Cancel only closes the alert.
                AppHelpers.showIfNotFinishing(
                    AlertDialog.Builder(getContext())
                        .setMessage(R.string.video_intercom_failed_in_unlock)
                        .setPositiveButton(
                            R.string.hc_public_retry
                        ) { dialogInterface: DialogInterface?, i: Int ->
                            unlockDevice(
                                unlockType,
                                deviceId,
                                channelNo,
                                date
                            )
                        }
                        .setNegativeButton(R.string.hc_public_cancel) { dialog, _ -> dialog.dismiss() }
                )
            }

            public override fun onResult(value: Void?, from: From) {
                getBaseView().dismissWaitingDialog()
                getBaseView().showToast(R.string.unlock_success)
            }
        }
        request.mExecutor.execute(RemoteUnlockRequest.UnlockTask(request, listener))
    }
}
