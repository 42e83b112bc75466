/*
 * Routes device-setting requests either to screens or to background requests. Most methods build
 * an explicit Intent with literal string extra keys and start an activity, so renaming a key here
 * changes what the target receives. fetchDeviceDetailInfo, queryDeviceStatus, setDeviceVolume and
 * checkDeviceSecret each wrap the caller's lambda in a callback class and hand the request's
 * ExecuteTask to that request's own mExecutor. The dialog methods cast the given Activity to
 * FragmentActivity, which throws ClassCastException for any other activity type.
 * openDeviceSettings works out an arming flag from cached local device data before handing off to
 * the React Native router.
 */
package com.hikvision.hikconnect.devicesetting.arouter

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.devicesetting.area.OldAreaDrawingActivity
import com.hikvision.hikconnect.devicesetting.detection.IPCMotionDetectionActivity
import com.hikvision.hikconnect.devicesetting.detection.PolygonAreaDrawActivity
import com.hikvision.hikconnect.devicesetting.deviceupgrade.UpgradeOneDeviceActivity
import com.hikvision.hikconnect.devicesetting.deviceupgrade.batch.UpgradeBatchDeviceActivity
import com.hikvision.hikconnect.devicesetting.line.LineSwitchActivity
import com.hikvision.hikconnect.devicesetting.localdevice.LocalDeviceConfigActivity
import com.hikvision.hikconnect.devicesetting.localdevice.RemoteControlActivity
import com.hikvision.hikconnect.devicesetting.modifyname.ModifyDeviceNameActivity
import com.hikvision.hikconnect.devicesetting.netupdate.NetUpdateActivity
import com.hikvision.hikconnect.devicesetting.netupdate.NetUpdateLoginActivity
import com.hikvision.hikconnect.devicesetting.setting.DeviceSettingActivity
import com.hikvision.hikconnect.devicesetting.share.ShareDeviceSettingActivity
import com.hikvision.hikconnect.devicesetting.timezone.ChooseTimeZoneActivity
import com.hikvision.hikconnect.devicesetting.transfer.DeviceTransferActivity
import com.hikvision.hikconnect.devicesetting.wifitopo.WifiTopoActivity
import com.hikvision.hikconnect.log.dclog.event.AppBtnEvent
import com.hikvision.hikconnect.sdk.arouter.DeviceSettingService
import com.hikvision.hikconnect.sdk.arouter.reactnative.ReactNativeRouterService
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.ControlOutputReq
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.OutputCtrlReq
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.constant.OutputCtrl
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel
import com.ys.devicemgr.DeviceManager
import com.ys.devicemgr.model.filter.DeviceSwitchType
import com.ys.devicemgr.model.filter.timeplan.TimePlanType
import com.ys.yslog.YsLog

import unnamed.AppLogger
import unnamed.CheckDeviceSecretRequest
import unnamed.MoreNotifyManager
import unnamed.QueryDeviceStatusRequest
import unnamed.RelayDetailRequest
import unnamed.SetDeviceVolumeRequest
import unnamed.VerifyDeviceCodeDialog
import unnamed.VerifyDeviceLoginDialog

@Route(path = "/devicesetting/navigate/service")
class DeviceSettingServiceImpl : DeviceSettingService, com.hikvision.hikconnect.routertemp.api.arouter.devicesetting.DeviceSettingService {
    /**
     * Uses the same extras as setDeviceOptions, without the return-to-main and dangerous-NVR
     * flags. The show-upgrade key has no dot after the package prefix, and both methods must keep
     * that exact spelling.
     */
    override fun setDeviceEnabled(
        context: Context,
        deviceId: String,
        showUpgradeVersion: Boolean
    ) {
        val intent = Intent(context, UpgradeOneDeviceActivity::class.java)
        intent.putExtra("com.hikvision.hikconnect.EXTRA_DEVICE_ID", deviceId)
        intent.putExtra("com.hikvision.hikconnectEXTRA_SHOW_UPGRADE_VERSION", showUpgradeVersion)
        context.startActivity(intent)
    }

    override fun fetchDeviceDetailInfo(
        deviceId: String,
        callback: (
            defence: Boolean,
            deviceRelays: ArrayList<Boolean>,
            configRelayNames: ArrayList<String>,
            ifForeignCountry: ArrayList<Int>
        ) -> Unit
    ) {
        val request = RelayDetailRequest(deviceId)
        val resultCallback = RelayDetailCallback(callback)
        // Returns immediately. When the lambda runs depends on mExecutor and on how
        // RelayDetailCallback passes on the relay result.
        request.mExecutor.execute(RelayDetailRequest.ExecuteTask(request, resultCallback))
    }

    override fun setDeviceDefault(context: Context, deviceSN: String, clearTop: Boolean) {

        // Any failure to start the activity is swallowed, so the caller gets no sign that nothing
        // opened. For example, Android throws when a non-Activity context starts an activity
        // without FLAG_ACTIVITY_NEW_TASK.
        try {
            val intent = Intent(context, DeviceSettingActivity::class.java)
            if (clearTop) {
                // If DeviceSettingActivity is already in the task, the activities above it are
                // finished, not stacked again.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            intent.putExtra("key_device_id", deviceSN)
            context.startActivity(intent)
        } catch (e: Exception) {
        }
    }

    override fun updateDeviceOption(context: Context, deviceId: String, force: Boolean, isVer501: Boolean, windowCnt: Int, callback: ((success: Boolean) -> Unit)?) {


        if (isVer501) {
            // On the version-501 path a null callback throws NullPointerException. The callback
            // and region limit go through static fields set before the launch, so a second call
            // made before the screen reads them replaces the first call's values.
            val drawCallback = callback!!
            val intent = Intent(context, PolygonAreaDrawActivity::class.java)
            intent.putExtra("KEY_DEVICE_SERIAL", deviceId)
            intent.putExtra("FORCE_ISAPI", force)
            PolygonAreaDrawActivity.mCallback = drawCallback
            PolygonAreaDrawActivity.maxRegionCount = windowCnt
            context.startActivity(intent)
        } else {
            // The older path accepts a null callback and passes it on unchanged.
            IPCMotionDetectionActivity.start(context, deviceId, force, callback)
        }
    }

    override fun openDeviceStorage(context: Context) {
        val intent = Intent(context, LineSwitchActivity::class.java)
        // SINGLE_TOP together with CLEAR_TOP reuses an existing LineSwitchActivity at the top
        // instead of creating another one.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
        context.startActivity(intent)
    }

    override fun openDeviceSettings(activity: Activity, deviceId: String) {
        YsLog.log(AppBtnEvent(140001))

        // Only locally cached data is used. If it is missing, the method logs an error and returns
        // without opening anything.
        val deviceInfoEx = DeviceManager.getDevice(deviceId).local() as DeviceInfoExt?
        if (deviceInfoEx == null) {
            AppLogger.logError(
                "ReactNativeRouterService",
                "deviceInfoEx can not be null!!!"
            )
            return
        }

        // Starts from globalStatus, or 0 when statusInfo or globalStatus is null. The IPC
        // defence-plan check below may raise it to 1.
        var isArming = deviceInfoEx.statusInfo?.globalStatus ?: 0
        // The meaning depends on which disturb mode is supported. With the new mode it is the
        // ALARM_REMIND_MODE switch. With the old mode it is the inverse of isDefenceOn. With
        // neither mode it is isDefenceOn itself.
        val isNotDisturb =
            if (deviceInfoEx.deviceSupport.supportDisturbNewMode == 1) deviceInfoEx.getSwitchStatus(
                DeviceSwitchType.ALARM_REMIND_MODE
            ) == true else if (deviceInfoEx.deviceSupport.supportDisturbMode == 1) deviceInfoEx.statusInfo?.isDefenceOn != true else deviceInfoEx.statusInfo?.isDefenceOn == true
        // The double inversion gives these results: with supportDisturbNewMode=1 and the switch
        // true, isNotDisturb is true and alarmReminderMode is false. With supportDisturbMode=1 and
        // defence on, isNotDisturb is false and alarmReminderMode is true. With neither mode and
        // defence on, both values are true.
        val alarmReminderMode = if (
            deviceInfoEx.deviceSupport.supportDisturbNewMode == 1 ||
            deviceInfoEx.deviceSupport.supportDisturbMode == 1
        ) {
            !isNotDisturb
        } else {
            isNotDisturb
        }
        // Only for IPC devices with reminder mode off. An enabled defence plan on channel 0 then
        // sets isArming to 1, whatever globalStatus reported.
        if (!alarmReminderMode && deviceInfoEx.deviceModel == DeviceModel.IPC) {
            val defence = deviceInfoEx.getTimePlanInfo(TimePlanType.DEFENCE_PLAN)
            if (defence != null && defence.channelNo == 0 && defence.enable == 1) {
                isArming = 1
            }
        }
        // If no ReactNativeRouterService is registered, navigation yields null and the page is
        // simply not opened.
        val reactNativeService =
            ARouter.getInstance().navigation(ReactNativeRouterService::class.java)
        reactNativeService?.toAlarmRemindPage(
            false,
            false,
            activity,
            deviceId,
            1,
            isArming
        )
    }

    override fun openDeviceNameEdit(context: Context, deviceId: String) {
        YsLog.log(AppBtnEvent(140002))
        OldAreaDrawingActivity.start(context, deviceId)
    }

    /**
     * deviceId is a Long here, so the extra is stored as a long under the same key that other
     * methods fill with a String. The receiver has to read it with getLongExtra.
     */
    override fun openDeviceTimeSetting(context: Context, deviceId: Long) {
        val intent = Intent()
        intent.setClass(context, RemoteControlActivity::class.java)
        intent.putExtra("com.hikvision.hikconnect.EXTRA_DEVICE_ID", deviceId)
        context.startActivity(intent)
    }

    override fun openWifiTopo(context: Context, deviceId: String) {
        val intent = Intent(context, WifiTopoActivity::class.java)
        intent.putExtra("com.hikvision.hikconnect.EXTRA_DEVICE_SERIAL", deviceId)
        context.startActivity(intent)
    }

    override fun openNetUpdate(context: Context, deviceSerial: String, type: Int) {
        val intent = Intent(context, NetUpdateActivity::class.java)
        intent.putExtra("com.hikvision.hikconnect.EXTRA_DEVICE_ID", deviceSerial)
        intent.putExtra("com.hikvision.hikconnect.EXTRA_DEVICE_TYPE", type)
        context.startActivity(intent)
    }

    /**
     * This also stores the id as a long, and the result comes back to the caller's
     * onActivityResult under requestCode.
     */
    override fun openLocalDeviceConfigForResult(activity: Activity, deviceId: Long, requestCode: Int) {
        val intent = Intent()
        intent.putExtra("com.hikvision.hikconnect.EXTRA_DEVICE_ID", deviceId)
        intent.setClass(activity, LocalDeviceConfigActivity::class.java)
        activity.startActivityForResult(intent, requestCode)
    }

    override fun openBatchUpgrade(context: Context) {
        context.startActivity(Intent(context, UpgradeBatchDeviceActivity::class.java))
    }

    override fun openShareDeviceSetting(context: Context, deviceId: String) {
        context.startActivity(
            Intent(context, ShareDeviceSettingActivity::class.java)
                .putExtra("com.hikvision.hikconnect.EXTRA_DEVICE_ID", deviceId)
        )
    }

    /**
     * A null device does nothing. Devices supported by MoreNotifyManager go to a NetUpdate screen
     * with type 1. All others go to UpgradeOneDeviceActivity with the deviceInfo flag set.
     */
    override fun openDeviceDetail(context: Context, deviceInfoExt: DeviceInfoExt?) {
        if (deviceInfoExt != null) {
            val intent: Intent
            val isSupported =
                MoreNotifyManager.instance().isSupported(deviceInfoExt.deviceInfoEx)
            if (isSupported) {
                val status = MoreNotifyManager.instance().getNotifyInfo(
                    deviceInfoExt.deviceSerial, false
                )?.let {
                    it.status
                }
                // status is null when there is no notify info, and null matches none of the
                // values, so that case opens NetUpdateActivity. For example, status 3 opens the
                // login screen, while status 1 or null opens NetUpdateActivity.
                if (status == 2 || status == 3 || status == 4) {
                    intent = Intent(context, NetUpdateLoginActivity::class.java)
                    intent.putExtra("com.hikvision.hikconnect.EXTRA_DEVICE_TYPE", 1)
                    intent.putExtra("com.hikvision.hikconnect.EXTRA_DEVICE_ID", deviceInfoExt.deviceSerial)

                } else {
                    intent = Intent(context, NetUpdateActivity::class.java)
                    intent.putExtra("com.hikvision.hikconnect.EXTRA_DEVICE_ID", deviceInfoExt.deviceSerial)
                    intent.putExtra("com.hikvision.hikconnect.EXTRA_DEVICE_TYPE", 1)
                }
            } else {
                intent = Intent(context, UpgradeOneDeviceActivity::class.java)
                intent.putExtra("com.hikvision.hikconnect.EXTRA_DEVICE_ID", deviceInfoExt.deviceSerial)
                intent.putExtra("deviceInfo", true)
            }
            context.startActivity(intent)
        }
    }

    override fun openDeviceInfoForResult(activity: Activity, deviceId: String, requestCode: Int) {
        val intent = Intent(activity, ModifyDeviceNameActivity::class.java)
        intent.putExtra("com.hikvision.hikconnect.EXTRA_DEVICE_ID", deviceId)
        activity.startActivityForResult(intent, requestCode)
    }

    override fun gotoChooseTimeZoneForResult(
        activity: Activity,
        tzCode: Int,
        requestCode: Int
    ) {
        val intent = Intent(activity, ChooseTimeZoneActivity::class.java)
        intent.putExtra("timeZone", tzCode)
        activity.startActivityForResult(intent, requestCode)
    }

    override fun gotoLineSwitchForResult(
        activity: Activity,
        lineStatus: Int,
        deviceId: String,
        requestCode: Int
    ) {
        val intent = Intent(activity, LineSwitchActivity::class.java)
        intent.putExtra("line_switch_status", lineStatus)
        intent.putExtra("line_switch_device", deviceId)
        activity.startActivityForResult(intent, requestCode)
    }

    override fun queryDeviceStatus(
        deviceID: String,
        isOpen: Boolean,
        lineNo: Int,
        callback: (Boolean) -> Unit
    ) {
        // The request sets an output's schedule value (sch) to OPEN or CLOSE based on isOpen and
        // sends it for the given lineNo. The result reaches the caller as a Boolean through
        // QueryDeviceStatusCallback.
        val outputCtrlReq = ControlOutputReq()

        val outputCtrl = OutputCtrlReq()
        val outputStatus =
            if (isOpen) OutputCtrl.OPEN else OutputCtrl.CLOSE
        outputCtrl.sch = outputStatus.value
        outputCtrlReq.OutputsCtrl = outputCtrl
        val request = QueryDeviceStatusRequest(deviceID, lineNo, outputCtrlReq)
        val resultCallback = QueryDeviceStatusCallback(callback)
        request.mExecutor.execute(QueryDeviceStatusRequest.ExecuteTask(request, resultCallback))
    }

    override fun openDeviceUpgrade(context: Context, deviceInfoEx: DeviceInfoEx) {
        // Shared devices that are neither B2C nor equal-B2C go to the share settings screen. Every
        // other device goes to the routed setting page, which receives the device's add type.
        if (deviceInfoEx.isShared && !deviceInfoEx.isB2C && !deviceInfoEx.isEqualB2C) {
            openShareDeviceSetting(context, deviceInfoEx.deviceID)
        } else {

            setDeviceBrightness(deviceInfoEx.deviceID, deviceInfoEx.deviceAddType)
        }
    }

    override fun setDeviceBrightness(deviceSerial: String, addType: Int) {
        // Navigates by route path instead of an explicit class and passes no context, unlike the
        // intent-based methods.
        ARouter.getInstance().build("/devicesetting/device/setting")
            .withString("key_device_id", deviceSerial)
            .withInt("key_device_add_type", addType).navigation()
    }

    override fun setDeviceVolume(deviceSerial: String, channel: Int, callback: (Boolean, Boolean) -> Unit) {
        val request = SetDeviceVolumeRequest(deviceSerial, channel)
        val resultCallback = SetDeviceVolumeCallback(callback)
        // The lambda gets two Booleans, whose meaning is decided by SetDeviceVolumeCallback.
        request.mExecutor.execute(SetDeviceVolumeRequest.ExecuteTask(request, resultCallback))
    }

    override fun toTransferDevice(activity: Activity, deviceNo: String) {
        val intent = Intent(activity, DeviceTransferActivity::class.java)
        intent.putExtra("key_device_id", deviceNo)
        activity.startActivity(intent)
    }

    /**
     * Same target and first two extras as setDeviceEnabled, plus two more flags for the upgrade
     * screen.
     */
    override fun setDeviceOptions(
        context: Context,
        deviceId: String,
        showUpgradeVersion: Boolean,
        returnToMainPage: Boolean,
        isDangerousNvr: Boolean
    ) {
        val intent = Intent(context, UpgradeOneDeviceActivity::class.java)
        intent.putExtra("com.hikvision.hikconnect.EXTRA_DEVICE_ID", deviceId)
        intent.putExtra("com.hikvision.hikconnectEXTRA_SHOW_UPGRADE_VERSION", showUpgradeVersion)
        intent.putExtra("KEY_RETURN_TO_MAIN_PAGE", returnToMainPage)
        intent.putExtra("KEY_IS_DANGEROUS_NVR", isDangerousNvr)
        context.startActivity(intent)
    }

    override fun verifyDeviceCode(context: Activity, deviceSerial: String, type: String, shared: Boolean, callback: (String?) -> Unit) {
        val dialog = VerifyDeviceCodeDialog(deviceSerial, callback)
        // type and shared are not passed to the dialog. It gets only the serial and the callback,
        // which receives a nullable String.
        dialog.show((context as FragmentActivity).supportFragmentManager, "")
    }

    override fun checkDeviceSecret(deviceId: String, callback: (Boolean, String?) -> Unit) {
        val request = CheckDeviceSecretRequest(deviceId)
        val resultCallback = CheckDeviceSecretCallback(callback)
        request.mExecutor.execute(CheckDeviceSecretRequest.ExecuteTask(request, resultCallback))
    }

    /**
     * Logs button event 140003. Unlike verifyDeviceCode, this dialog receives type and shared, and
     * its callback gets an Int.
     */
    override fun verifyDeviceLogin(
        context: Activity,
        deviceSerial: String,
        type: String,
        shared: Boolean,
        callback: (Int) -> Unit
    ) {
        YsLog.log(AppBtnEvent(140003))
        val dialog =
            VerifyDeviceLoginDialog(
                deviceSerial, type, shared, callback
            )
        (context as FragmentActivity).supportFragmentManager.let {
            dialog.show(it, "")
        }
    }

    /**
     * Nothing is set up here. Each method builds its own intent, dialog or request on every call.
     */
    override fun init(context: Context?) {
    }

}
