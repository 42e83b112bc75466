/*
 * Handles method calls on a Flutter channel and routes each one by method name, either to a device
 * settings screen or to a change of the alarm sound mode. init must be called first to store the
 * context, and each branch that needs the context returns without replying while none is stored.
 * The screen branches look the device up in DeviceManager, pick a verify or option call from its
 * model and support flags, and hand result to an action object that holds it for later. The sound
 * mode branch runs the device call on an IO thread and answers with a status map whether the call
 * succeeds or fails.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.Log
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.sdk.arouter.DeviceSettingService
import com.hikvision.hikconnect.sdk.arouter.reactnative.PIRSettingReactService
import com.hikvision.hikconnect.sdk.exception.CASClientSDKException
import com.hikvision.hikconnect.sdk.exception.InnerException
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModelGroup
import com.ys.devicemgr.DeviceManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

/**
 * 消息订阅通知处理类
 */
@SuppressLint("StaticFieldLeak")
internal object MessageSubscribeChannelPlugin : ChannelHandler {

    /**
     * Returns this same singleton, so instance and the object name share one context field.
     */
    val instance get() = this

    /**
     * Written only by init and read by the navigation branches; because the object is a singleton,
     * the stored reference lives until the next init replaces it.
     */
    private var context: Context? = null

    override fun getChannelName(): String = "hc_message_subscribe_channel"

    /**
     * Left empty: this handler only answers calls coming from Flutter and keeps no
     * native-to-Flutter method.
     */
    override fun setNative2FlutterMethod(hcNative2FlutterMethod: FlutterChannelApi.HcNativeToFlutterMethod) {
    }

    @SuppressLint("LongLogTag")
    override fun onMethodCall(call: MethodCall2, result: FlutterChannelApi.MethodResult) {

        Log.d("MessageSubscribeChannelPlugin", "method:" + call.method)
        Log.d("MessageSubscribeChannelPlugin", "arguments:" + call.arguments)

        // Every matched branch ends in its own return, so control reaches the code after this when
        // only for an unknown method name, which is answered with notImplemented.
        when (call.method) {
            PUSH_PIR_SETTING -> {
                // A non-String argument is treated like a missing one, and an empty serial is
                // rejected the same way; both cases reply with error and stop.
                val deviceNo = call.arguments as? String
                if (deviceNo == null || deviceNo.isEmpty()) {
                    result.error("MessageSubscribeChannelPlugin", "arguments is null", null)
                    return
                }
                // 跳转到门铃感应区域设置页面
                val activity = context ?: return
                // Any stored Context is accepted here, not only an Activity; after navigation this
                // branch never calls result, so Flutter gets no reply on either success or
                // failure.
                val h5Service = ARouter.getInstance().navigation(PIRSettingReactService::class.java)
                h5Service.startRnModulePIRSetting(activity, deviceNo, 1, "DoorRingAreaSetting", 1)
                return
            }
            ON_TO_MOTION_SENSIVITY_SCREEN -> {
                val deviceNo = call.arguments as? String
                if (deviceNo == null || deviceNo.isEmpty()) {
                    result.error("MessageSubscribeChannelPlugin", "arguments is null", null)
                    return
                }
                // A missing context, or one that is not an Activity, ends the call without any
                // reply, so the Flutter caller receives no result.
                val activity = context as? Activity ?: return
                // The cast is to a nullable type, so a null device from local() passes it and is
                // caught by the check below, while a non-null value of another type would throw
                // ClassCastException.
                val ext = DeviceManager.getDevice(deviceNo).local() as DeviceInfoExt?
                if (AppHelpers.isNull(ext)) {
                    result.error("MessageSubscribeChannelPlugin", "cant not find the device!", null)
                    return
                }
                // Routing order: IPC with supportIsapi above zero, then IPC with
                // supportSensibilityAdjust above zero, then any other IPC, and last every non-IPC
                // model; each route passes its own string and flag and its own action, which keeps
                // deviceNo and result for the later reply.
                if (ext!!.deviceModel == DeviceModel.IPC) {
                    // 如果是IPC设备
                    if (ext.deviceSupport.supportIsapi > 0) {
                        // supportIsapi is checked first, so an IPC with both support flags above
                        // zero takes this route and never the sensibility one.
                        ARouter.getInstance().navigation(DeviceSettingService::class.java).verifyDeviceLogin(
                            activity,
                            deviceNo,
                            "2",
                            true,
                            OnVerifyDeviceLoginAction(deviceNo, result)
                        )
                    } else if (ext.deviceSupport.supportSensibilityAdjust > 0) {
                        ARouter.getInstance().navigation(DeviceSettingService::class.java).verifyDeviceLogin(
                            activity,
                            deviceNo,
                            "1",
                            false,
                            OnVerifySocketDeviceLoginAction(deviceNo, result)
                        )
                    } else {
                        // Reached by IPC devices whose ISAPI and sensibility flags are both zero
                        // or below.
                        ARouter.getInstance().navigation(DeviceSettingService::class.java).verifyDeviceLogin(
                            activity,
                            deviceNo,
                            "2",
                            true,
                            OnVerifyIPC2xxsAction(deviceNo, result)
                        )
                    }
                } else {
                    // Used for every non-IPC model, whatever its support flags are.
                    ARouter.getInstance().navigation(DeviceSettingService::class.java).verifyDeviceLogin(
                        activity,
                        deviceNo,
                        "1",
                        false,
                        OnVerifyNVRDeviceLoginAction(deviceNo, result)
                    )
                }
                // No reply is sent here; any answer to Flutter is left to the action object, which
                // was given result.
                return
            }
            // Uses the same argument checks, device lookup and routing order as the sensitivity
            // branch, but goes through verifyDeviceCode, and its sensibility route passes "2"
            // where that branch passes "1".
            MOTION_DETECTION_TARGET_TYPE -> {
                val deviceNo = call.arguments as? String
                if (deviceNo == null || deviceNo.isEmpty()) {
                    result.error("MessageSubscribeChannelPlugin", "arguments is null", null)
                    return
                }
                val activity = context as? Activity ?: return
                val ext = DeviceManager.getDevice(deviceNo).local() as DeviceInfoExt?
                if (AppHelpers.isNull(ext)) {
                    result.error("MessageSubscribeChannelPlugin", "cant not find the device!", null)
                    return
                }
                if (ext!!.deviceModel == DeviceModel.IPC) {
                    // 如果是IPC设备
                    if (ext.deviceSupport.supportIsapi > 0) {
                        ARouter.getInstance().navigation(DeviceSettingService::class.java).verifyDeviceCode(
                            activity,
                            deviceNo,
                            "2",
                            true,
                            OnVerifyDeviceLoginIsapiAction(deviceNo, result)
                        )
                    } else if (ext.deviceSupport.supportSensibilityAdjust > 0) {
                        ARouter.getInstance().navigation(DeviceSettingService::class.java).verifyDeviceCode(
                            activity,
                            deviceNo,
                            "2",
                            false,
                            OnVerifySensibilityDeviceLoginAction(deviceNo, result)
                        )
                    } else {
                        ARouter.getInstance().navigation(DeviceSettingService::class.java).verifyDeviceCode(
                            activity,
                            deviceNo,
                            "2",
                            true,
                            OnVerifyIPC2xxsLoginAction(deviceNo, result)
                        )
                    }
                } else {
                    ARouter.getInstance().navigation(DeviceSettingService::class.java).verifyDeviceCode(
                        activity,
                        deviceNo,
                        "1",
                        false,
                        OnVerifyNVRLoginAction(deviceNo, result)
                    )
                }
                return
            }
            ON_TO_MOTION_DRAW_SCREEN -> {
                // The arguments come as a list of serial, cloud-recording flag and change mode;
                // for example ["X1", true] gives isCloudRec true and changeMode 0, and ["X1",
                // "yes", 2] gives isCloudRec false because a non-Boolean falls back.
                val arguments = call.arguments as? List<Any>
                if (arguments == null || arguments.isEmpty()) {
                    result.error("MessageSubscribeChannelPlugin", "arguments is null", null)
                    return
                }
                // A non-String first element becomes an empty serial, which is still looked up and
                // then fails the device check below.
                val deviceNo = if (arguments.isNotEmpty()) arguments[0] as? String ?: "" else ""
                val isCloudRec = if (arguments.size >= 2) arguments[1] as? Boolean ?: false else false
                val changeMode = if (arguments.size >= 3) arguments[2] as? Int ?: 0 else 0
                // Like the PIR branch, this accepts any stored Context rather than requiring an
                // Activity.
                val activity = context ?: return
                val ext = DeviceManager.getDevice(deviceNo).local() as DeviceInfoExt?
                if (AppHelpers.isNull(ext)) {
                    result.error("MessageSubscribeChannelPlugin", "cant not find the device!", null)
                    return
                }
                // IPC routes check supportIsapi and then supportMotionDetection; the boolean
                // passed to updateDeviceOption is true for the ISAPI route and for IPCs with
                // neither flag, and false for the motion-detection route.
                if (ext!!.deviceModel == DeviceModel.IPC) {
                    // 如果是IPC设备
                    if (ext.deviceSupport.supportIsapi > 0) {
                        ARouter.getInstance().navigation(DeviceSettingService::class.java).updateDeviceOption(
                            activity,
                            deviceNo,
                            true,
                            isCloudRec,
                            changeMode,
                            OnRecordWayChangeAction(deviceNo, result)
                        )
                    } else if (ext.deviceSupport.supportMotionDetection > 0) {
                        ARouter.getInstance().navigation(DeviceSettingService::class.java).updateDeviceOption(
                            activity,
                            deviceNo,
                            false,
                            isCloudRec,
                            changeMode,
                            OnRecordWayChangeSocketAction(deviceNo, result)
                        )
                    } else {
                        ARouter.getInstance().navigation(DeviceSettingService::class.java).updateDeviceOption(
                            activity,
                            deviceNo,
                            true,
                            isCloudRec,
                            changeMode,
                            OnRecordWayChangeIPC2xxAction(deviceNo, result)
                        )
                    }
                } else {
                    // These named models and any model in the doorbell group are tested before the
                    // ISAPI flag, so they take this route even when they support ISAPI.
                    if (ext.deviceModel == DeviceModel.YS_C1C || ext.deviceModel == DeviceModel.YS_C6N || ext.deviceModel == DeviceModel.YS_LC1 || DeviceModelGroup.YS_DOORBELL.isBelong(ext.deviceModel)) {
                        ARouter.getInstance().navigation(DeviceSettingService::class.java).updateDeviceOption(
                            activity,
                            deviceNo,
                            false,
                            isCloudRec,
                            changeMode,
                            OnRecordWayChangeNVRAction(deviceNo, result)
                        )
                    } else {
                        if (ext.deviceSupport.supportIsapi > 0) {
                            ARouter.getInstance().navigation(DeviceSettingService::class.java).updateDeviceOption(
                                activity,
                                deviceNo,
                                true,
                                isCloudRec,
                                changeMode,
                                OnRecordWayChangeNonIpcIsapiAction(deviceNo, result)
                            )
                        } else {
                            // Reached by any other non-IPC model without ISAPI support: it calls
                            // openDeviceNameEdit instead of updateDeviceOption and never touches
                            // result, so Flutter gets no reply.
                            ARouter.getInstance().navigation(DeviceSettingService::class.java).openDeviceNameEdit(activity, deviceNo)
                        }
                    }
                }
                return
            }
            SET_ALARM_SOUND_MODE -> {
                // Expects [serial, soundMode]; for example ["X1", 2] gives soundMode 2, while
                // ["X1"] or ["X1", "2"] gives 0, because a missing or non-Int second element falls
                // back.
                val arguments = call.arguments as? List<Any>
                if (arguments == null || arguments.isEmpty()) {
                    result.error("MessageSubscribeChannelPlugin", "arguments is null", null)
                    return
                }
                val deviceNo = if (arguments.isNotEmpty()) arguments[0] as? String ?: "" else ""
                val soundMode = if (arguments.size >= 2) arguments[1] as? Int ?: 0 else 0
                AppLogger.logDebug("MessageSubscribeChannelPlugin", "deviceNo:$deviceNo,soundMode:$soundMode")
                // This branch needs no context and uses a plain null check, so an unknown serial
                // replies with error right away and no device call is made.
                val ext = DeviceManager.getDevice(deviceNo).local() as DeviceInfoExt?
                if (ext == null) {
                    result.error("MessageSubscribeChannelPlugin", "cant not find the device!", null)
                } else {
                    // The device call runs on Schedulers.io() and the reply is delivered on AndroidSchedulers.mainThread(). A null
                    // return from setSoundMode reaches onSoundModeError as a non-SDK error, so the
                    // reply carries errorCode -1.
                    Observable.fromCallable { setSoundMode(ext, soundMode) }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ onSoundModeSuccess(deviceNo, soundMode, result, it) }) { onSoundModeError(deviceNo, soundMode, result, it) }
                }
                // Returns before the device call finishes; the reply is sent later on the main
                // thread by onSoundModeSuccess or onSoundModeError.
                return
            }
        }
        Log.d("MessageSubscribeChannelPlugin", "do else")
        result.notImplemented()
    }

    /**
     * @param context 上下文
     */
    override fun init(context: Context) {
        // Must run before any navigation call; each later call replaces the stored context.
        this.context = context
    }

    /**
     * Runs on the IO thread. It sends the mode with the fixed second argument 1, then updates and
     * saves the cached status. An exception from setAlarmSoundMode skips the cache update and
     * reaches the error handler. A null statusInfo still fails the call even though the device
     * already received the new mode.
     */
    private fun setSoundMode(ext: DeviceInfoExt, soundMode: Int): Unit? {
        val communicationFactory = DeviceSettingHelper.getInstance()
        communicationFactory.setAlarmSoundMode(ext, 1, soundMode)
        val statusInfo = ext.statusInfo
        statusInfo?.setAlarmSoundMode(soundMode)
        // 状态信息为空时返回null，交由错误回调处理
        return ext.statusInfo?.let {
            it.save()
            Unit
        }
    }

    /**
     * data is the Unit returned by setSoundMode and is not used; for example deviceNo "X1" and
     * soundMode 2 reply {success: 1, errorCode: 0, deviceNo: "X1", soundMode: 2}.
     */
    private fun onSoundModeSuccess(deviceNo: String, soundMode: Int, result: FlutterChannelApi.MethodResult, data: Any?) {
        val maps = HashMap<String, Any>()
        maps["success"] = 1
        maps["errorCode"] = 0
        maps["deviceNo"] = deviceNo
        maps["soundMode"] = soundMode
        result.success(maps)
        AppLogger.logDebug("MessageSubscribeChannelPlugin", "onSetSoundModeByNative() success!!")
    }

    /**
     * Every failure is still delivered through result.success, so Flutter receives a map with
     * success 0 rather than a channel error; only errorCode differs between the three cases, for
     * example an InnerException with code 5 gives errorCode 5.
     */
    private fun onSoundModeError(deviceNo: String, soundMode: Int, result: FlutterChannelApi.MethodResult, error: Throwable) {
        if (error is CASClientSDKException) {
            val maps = HashMap<String, Any>()
            // 失败
            maps["success"] = 0
            maps["errorCode"] = error.errorCode
            maps["deviceNo"] = deviceNo
            maps["soundMode"] = soundMode
            result.success(maps)
            // 操作失败也需要跟新缓存
            if (error.errorCode == 380121) {
                // 更新缓存状态
                val ext = DeviceManager.getDevice(deviceNo).local() as DeviceInfoExt?
                if (ext != null) {
                    // Only for this SDK error code is the cached device status set to 0 and saved,
                    // after the reply has already been sent; other codes leave the cache
                    // unchanged.
                    ext.deviceInfo.status = 0
                    ext.deviceInfo.save()
                }
            }
        } else if (error is InnerException) {
            val maps = HashMap<String, Any>()
            // 失败
            maps["success"] = 0
            maps["errorCode"] = error.errorCode
            maps["deviceNo"] = deviceNo
            maps["soundMode"] = soundMode
            result.success(maps)
        } else {
            val maps = HashMap<String, Any>()
            // 失败
            maps["success"] = 0
            maps["errorCode"] = -1
            maps["deviceNo"] = deviceNo
            maps["soundMode"] = soundMode
            result.success(maps)
        }
    }

    /**
     * These are compared with call.method by exact string equality, so a name that differs even in
     * letter case falls through to notImplemented.
     */
    private const val PUSH_PIR_SETTING = "pushPIRSetting"
    private const val ON_TO_MOTION_SENSIVITY_SCREEN = "onToMotionSensivityScreen"
    private const val MOTION_DETECTION_TARGET_TYPE = "motionDetectionTargetType"
    private const val SET_ALARM_SOUND_MODE = "setAlarmSoundMode"
    private const val ON_TO_MOTION_DRAW_SCREEN = "onToMotionDrawScreen"

}
