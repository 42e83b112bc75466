/*
 * All door commands go through sendDoorCommand. It runs one ISAPI door request on the request's
 * executor and reports success or failure to a callback. Only a successful command records the
 * door state it leaves, through EntranceDoorStates.changed, which also posts a DoorStatusEvent.
 * isDoorOpened reads that record back. The page methods start entrance activities with the serial
 * in BaseEntranceActivity.EXTRA_DEVICE_ID. Added door locks are kept in a per-user preference
 * store keyed by serial.
 */
package com.hikvision.hikconnect.entrance.arouter

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.reflect.TypeToken
import com.hikvision.hikconnect.entrance.main.BaseEntranceActivity
import com.hikvision.hikconnect.entrance.main.EntranceGuardMainActivity
import com.hikvision.hikconnect.entrance.main.EntranceMainActivity
import com.hikvision.hikconnect.entrance.record.EntranceDoorRecordActivity
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.arouter.ActivityUtilsService
import com.hikvision.hikconnect.sdk.arouter.EntranceGuardService
import com.hikvision.hikconnect.sdk.arouter.reactnative.ShareReactService
import com.hikvision.hikconnect.sdk.data.sharedpreference.EncryptType
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.http.bean.device.option.isapi.res.NormalIsapiRes
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.utils.Utils
import com.ys.devicemgr.DeviceManager
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From
import unnamed.IsapiDoorUnlockRequest
import unnamed.PrefStorageType
import unnamed.R
import unnamed.SharedPrefStore

/**
 * The access-control (entrance) devices' pages and door commands: the door commands go to the device's
 * first door over ISAPI; the door state they leave is kept in [EntranceDoorStates].
 */
@Route(path = "/entrance/guard/service")
class EntranceGuardServiceImpl : EntranceGuardService {

    /** A door lock added on this phone: how it is reached and its key. */
    class DoorDevice(
        var deviceType: Int = 0,
        var deviceKey: String = "",
        var host: String = "",
        var port: String = "",
        var defaultValue: String = ""
    )

    /**
     * Per-user and unencrypted. The TypeToken gives Gson the map's generic type so stored entries
     * come back as DoorDevice objects.
     */
    private val doors: SharedPrefStore<String, DoorDevice> = SharedPrefStore.create(
        "ENTRANCE_DOOR_DEVICES", PrefStorageType.USER, EncryptType.NO_ENCRYPT,
        object : TypeToken<HashMap<String, DoorDevice>>() {}.type
    )

    /**
     * This provider needs no setup.
     */
    override fun init(context: Context?) {
    }

    /** Locks ("alwaysClose") or releases ("close") the door of the entrance screen [context] shows. */
    override fun setDoorLock(context: Activity, isLock: Boolean) {
        // Only an entrance screen carries a serial; from any other activity no command is sent.
        val serial = (context as? BaseEntranceActivity)?.deviceSerial ?: return
        // Locking and releasing both leave the door closed, so a success records false either way.
        sendDoorCommand(context, serial, if (isLock) "alwaysClose" else "close") { ok ->
            if (ok) EntranceDoorStates.changed(serial, false)
        }
    }

    /** Opens the door of [cameraSerial] when [channelNo] is true, else closes it. */
    override fun setDoorRemote(context: Context, cameraSerial: String, channelNo: Boolean) {
        // channelNo is used as the open flag: true sends "open" and records open.
        sendDoorCommand(context, cameraSerial, if (channelNo) "open" else "close") { ok ->
            if (ok) EntranceDoorStates.changed(cameraSerial, channelNo)
        }
    }

    /** Lets the door close by itself again ("close"), or keeps it open ("alwaysOpen"). */
    override fun setDoorAuto(deviceSerial: String, isAuto: Boolean) {
        // There is no context here, so a failure shows no toast. Auto mode records closed, and
        // "alwaysOpen" records open.
        sendDoorCommand(null, deviceSerial, if (isAuto) "close" else "alwaysOpen") { ok ->
            if (ok) EntranceDoorStates.changed(deviceSerial, !isAuto)
        }
    }

    /**
     * This is the last state read or commanded in this process; a serial never seen gives false.
     */
    override fun isDoorOpened(deviceSerial: String): Boolean = EntranceDoorStates.isOpened(deviceSerial)

    override fun addDoorDevice(
        deviceSerial: String, deviceType: Int, deviceKey: String,
        host: String, port: String, defaultValue: String, context: Context
    ) {
        // An entry for the same serial is replaced.
        doors.put(deviceSerial, DoorDevice(deviceType, deviceKey, host, port, defaultValue))
    }

    override fun updateDoorDevice(
        deviceSerial: String, deviceType: Int, deviceKey: String,
        host: String, port: String, defaultValue: String, context: Context
    ) {
        // Only serials added before are updated; an unknown serial is ignored.
        if (doors.get(deviceSerial) == null) return
        doors.put(deviceSerial, DoorDevice(deviceType, deviceKey, host, port, defaultValue))
    }

    override fun openDoorShare(activity: Context, deviceSerial: String) {
        // Without a locally held device nothing opens.
        val device = DeviceManager.getDevice(deviceSerial).local() as DeviceInfoExt? ?: return
        // When no share service is registered, navigation gives null and nothing happens.
        ARouter.getInstance().navigation(ShareReactService::class.java)?.gotoShareDevice(activity, device.deviceInfoEx)
    }

    override fun openDoorHelp(activity: Context) {
        // The help page needs an Activity; any other context is ignored.
        val page = activity as? Activity ?: return
        ARouter.getInstance().navigation(ActivityUtilsService::class.java)?.openHelpPage(page)
    }

    override fun openDoorControl(context: Activity, deviceInfoEx: DeviceInfoEx) {
        context.startActivity(deviceIntent(context, EntranceGuardMainActivity::class.java, deviceInfoEx.deviceSerial))
    }

    override fun openDoorRecord(context: Context, deviceSerial: String) {
        context.startActivity(deviceIntent(context, EntranceDoorRecordActivity::class.java, deviceSerial))
    }

    /** Runs the chosen operation (1 open, else close) and tells [listener] the door state it left. */
    override fun openDoorSelect(
        context: Context, deviceSerial: String, operateId: Int,
        listener: EntranceGuardService.DoorOperateCallback
    ) {
        // Any operateId other than 1 means close.
        val open = operateId == 1
        sendDoorCommand(context, deviceSerial, if (open) "open" else "close") { ok ->
            if (ok) EntranceDoorStates.changed(deviceSerial, open)
            // The listener is called on success and on failure. After a failure it gets the state
            // known before, for example false for a serial with no recorded state.
            listener.doorOperateCallback(EntranceDoorStates.isOpened(deviceSerial))
        }
    }

    override fun openDoorDetail(context: Context, deviceInfoEx: DeviceInfoEx) {
        context.startActivity(deviceIntent(context, EntranceMainActivity::class.java, deviceInfoEx.deviceSerial))
    }

    private fun deviceIntent(context: Context, page: Class<out Activity>, deviceSerial: String?): Intent {
        val intent = Intent(context, page).putExtra(BaseEntranceActivity.EXTRA_DEVICE_ID, deviceSerial)
        // Starting an activity from a non-Activity context needs a new task.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    /** Sends [cmd] to the first door of [deviceSerial]; a refusal or no answer is shown on [context]. */
    private fun sendDoorCommand(context: Context?, deviceSerial: String, cmd: String, done: (Boolean) -> Unit) {
        val request = IsapiDoorUnlockRequest(deviceSerial, 1, 0, cmd, 1)
        request.mExecutor.execute(IsapiDoorUnlockRequest.RemoteTask(request, object : AsyncListener<NormalIsapiRes, YSNetSDKException>() {
            // Any result counts as success, including a null value.
            override fun onResult(value: NormalIsapiRes?, from: From) {
                done(true)
            }

            override fun onError(error: YSNetSDKException) {
                // done(false) runs whether or not a toast could be shown.
                if (context != null) Utils.showToast(context, R.string.hc_public_operational_fail)
                done(false)
            }
        }))
    }
}
