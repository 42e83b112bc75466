/*
 * Shows the intelligent-detection row in device settings: a label, an On/Off state and a red tip
 * dot. A click opens a Flutter page through IFlutterBridgeApi, passing a map of device
 * capabilities. updateView reads the on/off value from one of three sources, chosen by the
 * disturb-mode support flags. onClick builds the parameter map from DeviceManager's locally cached
 * device. For IPCs without ISAPI or without both motion features, it first sends a
 * MotionDetectionRequest to decide the motion flags. ComplianceConfig.isEnterGC is shared state:
 * onClick sets it to true, and updateView reads it to hide the red tip.
 */
package com.hikvision.hikconnect.devicesetting.holder

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.google.common.base.Optional
import com.hikvision.hikconnect.devicesetting.holder.common.AbstractSettingHolder
import com.hikvision.hikconnect.devicesetting.holder.common.SettingType
import com.hikvision.hikconnect.flutter.bridge.api.IFlutterBridgeApi
import com.hikvision.hikconnect.log.dclog.event.AppBtnEvent
import com.hikvision.hikconnect.sdk.arouter.IpcDisturbService
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModelGroup
import com.ys.devicemgr.DeviceManager
import com.ys.devicemgr.data.datasource.SwitchStatusInfoRepository
import com.ys.devicemgr.model.filter.DeviceSwitchType
import com.ys.devicemgr.model.filter.timeplan.TimePlanType
import com.ys.yslog.YsLog
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DefaultObserver
import unnamed.AppLogger
import unnamed.ComplianceConfig
import unnamed.DeviceSettingContext
import unnamed.MotionDetectionRequest
import unnamed.R
import unnamed.SettingHolderType

/**
 * 智能检测
 */
@SettingHolderType(SettingType.TYPE_INTELLIGENT_DETECTION)
class IntelligentDetectionHolder(containerLayout: View, settingContext: DeviceSettingContext?, disposable: CompositeDisposable?)
    : AbstractSettingHolder(containerLayout, settingContext, disposable) {

    /**
     * Static label; updateView always sets it to the message hint text.
     */
    @JvmField
    var defenceText: TextView? = null
    /**
     * Shows On or Off. Its enabled state also drives the colour through the on_off_text_selector
     * colour state list.
     */
    @JvmField
    var defenceStateText: TextView? = null
    /**
     * Red dot that draws attention to the detection page.
     */
    @JvmField
    var redTipImage: ImageView? = null

    companion object {
        /**
         * Reloads the given holder. The motion-detection observer in onClick calls it as well.
         */
        @JvmStatic
        fun refresh(intelligentDetectionHolder: IntelligentDetectionHolder) {
            intelligentDetectionHolder.reload()
        }
    }

    override fun updateView() {
        if (checkAvailable()) {
            setVisible(true)

            val deviceInfoExt = settingContext?.getDeviceInfo()
            // The red tip stays until the detection page has been opened once
            if (deviceInfoExt == null || !deviceInfoExt.isOnline() || deviceInfoExt.isShared() || ComplianceConfig.isEnterGC.get() != false) {
                redTipImage?.visibility = View.GONE
            } else {
                redTipImage?.visibility = View.VISIBLE
            }
            defenceText?.setText(R.string.message_hint)
            // Needs both the setting context and its activity; the !! fails otherwise.
            defenceStateText?.setTextColor(ContextCompat.getColorStateList(settingContext!!.getActivity()!!, R.color.on_off_text_selector))

            // Both flags compare against 1, so a missing device or support object gives false. The
            // new mode wins when both flags are set.
            val diMode = deviceInfoExt?.getDeviceSupport()?.getSupportDisturbNewMode() == 1
            val oldDiMode = deviceInfoExt?.getDeviceSupport()?.getSupportDisturbMode() == 1

            // Example: in the new mode, ALARM_REMIND_MODE true gives realDefenceOn true, which
            // shows Off below. In the old mode, defence on gives false, which shows On. Without
            // either mode, defence on shows On.
            val realDefenceOn = if (diMode) {
                deviceInfoExt?.getSwitchStatus(DeviceSwitchType.ALARM_REMIND_MODE) ?: false

            } else if (oldDiMode) {
                !(deviceInfoExt?.getStatusInfo()?.isDefenceOn() ?: false)

            } else {
                deviceInfoExt?.getStatusInfo()?.isDefenceOn() ?: false
            }
            deviceInfoExt?.getStatusInfo()?.getGlobalStatus()

            // In the disturb modes a true value means the alerts are off
            if (diMode || oldDiMode) {
                defenceStateText?.setText(if (realDefenceOn) R.string.off else R.string.hc_public_on)

                defenceStateText?.isEnabled = !realDefenceOn
            } else {
                defenceStateText?.setText(if (realDefenceOn) R.string.hc_public_on else R.string.off)
                defenceStateText?.isEnabled = realDefenceOn
            }

            // Only an IPC currently showing Off is checked here. If its DEFENCE_PLAN time plan has
            // channel 0 and enable 1, the row shows On. A plan on any other channel, or one not
            // enabled, leaves it Off.
            if (defenceStateText != null && !defenceStateText!!.isEnabled && deviceInfoExt?.getDeviceModel() == DeviceModel.IPC) {
                val timePlanInfo = settingContext?.getDeviceInfo()?.getTimePlanInfo(TimePlanType.DEFENCE_PLAN)
                if (timePlanInfo != null && timePlanInfo.getChannelNo() == 0 && timePlanInfo.getEnable() == 1) {
                    defenceStateText?.setText(R.string.hc_public_on)
                    defenceStateText?.isEnabled = true
                }
            }

            containerView.setVisibility(View.VISIBLE)
            containerView.setTag(false)
            // The whole row container, not just the state text, opens the detection page.
            containerView.setOnClickListener(this)
        } else {
            setVisible(false)
        }
    }

    override fun bindViews() {
        defenceText = findView(R.id.defence) as TextView?
        defenceStateText = findView(R.id.defence_state) as TextView?
        redTipImage = findView(R.id.intelligent_detection_red_tip_img) as ImageView?
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_device_setting_intelligent_detection
    }

    /**
     * Rejects missing or offline devices, the ENTRANCE_DOOR group, W2S, ALARM_BOX, NVR and DVR.
     * Every other model qualifies when its defence support flag is non-zero.
     */
    override fun isSupported(ext: DeviceInfoExt?): Boolean {
        if (ext == null) return false
        if (!ext.isOnline()) return false
        if (DeviceModelGroup.ENTRANCE_DOOR.isBelong(ext.getDeviceModel())) {
            return false
        }

        if (DeviceModel.W2S == ext.getDeviceModel()) return false

        if (ext.getDeviceModel() == DeviceModel.ALARM_BOX) {
            return false
        }

        return ext.getDeviceModel() != DeviceModel.NVR &&
                ext.getDeviceModel() != DeviceModel.DVR &&
                ext.getDeviceSupport().getSupportDefence() != 0
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (settingContext?.getDeviceInfo() != null) {
            // Only request code 1 is handled. The disturb setting is opened for any result code.
            // Only RESULT_OK then copies the repository's local switch statuses into the device
            // info and redraws the row.
            if (requestCode == 1) {
                settingContext?.getDeviceInfo()?.getDeviceInfoEx()?.let {
                    ARouter.getInstance().navigation(IpcDisturbService::class.java)?.openDisturbSetting(it)

                }
                if (resultCode == Activity.RESULT_OK) {
                    settingContext!!.getDeviceInfo()!!.setSwitchStatusInfos(SwitchStatusInfoRepository.getSwitchStatusInfo(settingContext!!.getDeviceInfo()!!.getDeviceSerial()).local())
                    updateView()
                }
            }
        }
    }

    override fun onClick(v: View) {
        val activity = settingContext?.getActivity() ?: return
        val deviceInfoExt = settingContext?.getDeviceInfo() ?: return
        YsLog.log(AppBtnEvent(140001))
        // Capabilities come from DeviceManager's local copy; only the serial is taken from the
        // context's device info. If there is no local copy, an error is logged and no page opens.
        val deviceInfoEx = DeviceManager.getDevice(deviceInfoExt.getDeviceSerial()).local() as DeviceInfoExt?

        if (deviceInfoEx == null) {
            AppLogger.logError("ReactNativeRouterService", "deviceInfoEx can not be null!!!")
            return
        }

        // Once this is set, the next updateView hides the red tip.
        ComplianceConfig.isEnterGC.set(true)
        /**
         * 智能检测
         */
        val params = mutableMapOf<String, Any>()
        params["deviceSerial"] = deviceInfoExt.getDeviceSerial()
        val supportAlarmVoice = deviceInfoEx.getDeviceSupport().getSupportAlarmVoice()
        // All three must hold: alarm voice support above 0, a CS doorbell, and not B2C.
        params["isSupportAlarmVoice"] = supportAlarmVoice > 0 && isCsDoorbell(deviceInfoEx) && !deviceInfoEx.isB2C()
        params["alarmSoundMode"] = deviceInfoEx.getStatusInfo()?.getAlarmSoundMode() ?: 0
        params["isSupportPirsetting"] = deviceInfoEx.getDeviceSupport().getSupportPirSetting() > 0
        params["isSupportLightFlashing"] = deviceInfoEx.getDeviceSupport().getSupportLightActivityRemind() > 0
        // A LIGHT_FLASH status that is null or false both map to 0.
        params["linkageLightingStatus"] =
            if (deviceInfoEx.getSwitchStatus(DeviceSwitchType.LIGHT_FLASH) == true) 1 else 0
        params["isSupportAlarm_detect_mode"] = deviceInfoEx.getDeviceSupport().getSupportDetectHumanCar() > 0
        // Any IPC counts as ISAPI-capable, whatever its ISAPI support flag says.
        params["isSupportISAPI"] = deviceInfoEx.getDeviceSupport().getSupportIsapi() > 0 || deviceInfoEx.getDeviceModel() == DeviceModel.IPC
        params["isIPCDevice"] = deviceInfoEx.getDeviceModel() == DeviceModel.IPC
        params["isCSDoorBell"] = isCsDoorbell(deviceInfoEx)
        // The IPC branch has three outcomes. With ISAPI, both motion flags are true at once.
        // Without ISAPI, both flags are true if motion detection and sensibility adjustment are
        // both supported. Otherwise the device is queried.
        if (deviceInfoEx.getDeviceModel() == DeviceModel.IPC) {
            if (deviceInfoEx.getDeviceSupport().getSupportIsapi() > 0) {
                params["isSupportMotionDetection"] = true
                params["isSupportSensibilityAdjust"] = true
                ARouter.getInstance().navigation(IFlutterBridgeApi::class.java)
                    ?.openRoute(activity, params, "hc_message_setting_package?hc_message_intelligent_detection_page")
            } else {
                val isSupportMotionDetection = deviceInfoEx.getDeviceSupport().getSupportMotionDetection() > 0
                val isSupportSensibilityAdjust = deviceInfoEx.getDeviceSupport().getSupportSensibilityAdjust() > 0
                if (isSupportMotionDetection && isSupportSensibilityAdjust) {
                    params["isSupportMotionDetection"] = true
                    params["isSupportSensibilityAdjust"] = true
                    ARouter.getInstance().navigation(IFlutterBridgeApi::class.java)
                        ?.openRoute(activity, params, "hc_message_setting_package?hc_message_intelligent_detection_page")
                } else {
                    showLoading()
                    // The observer callbacks fill in the same params map before opening the page.
                    // onNext sets both flags to true and opens the page. onError reloads the row,
                    // then opens the page with both flags false. onComplete only reloads, so on
                    // success the page opens before the reload.
                    val observable = MotionDetectionRequest(deviceInfoExt.getDeviceSerial(), 1).rxGet()
                    subscribe(observable, object : DefaultObserver<Optional<*>>() {
                        override fun onComplete() {
                            refresh(this@IntelligentDetectionHolder)
                        }

                        override fun onError(e: Throwable) {
                            refresh(this@IntelligentDetectionHolder)
                            params["isSupportMotionDetection"] = false
                            params["isSupportSensibilityAdjust"] = false
                            ARouter.getInstance().navigation(IFlutterBridgeApi::class.java)
                                ?.openRoute(activity, params, "hc_message_setting_package?hc_message_intelligent_detection_page")
                        }

                        override fun onNext(res: Optional<*>) {
                            params["isSupportMotionDetection"] = true
                            params["isSupportSensibilityAdjust"] = true
                            ARouter.getInstance().navigation(IFlutterBridgeApi::class.java)
                                ?.openRoute(activity, params, "hc_message_setting_package?hc_message_intelligent_detection_page")
                        }


                    })
                }
            }
        } else if (deviceInfoEx.getDeviceModel() == DeviceModel.YS_C3WN || deviceInfoEx.getDeviceModel() == DeviceModel.YS_C3N) {
            // These two models never get motion detection; sensibility adjustment follows the
            // support flag.
            params["isSupportMotionDetection"] = false
            params["isSupportSensibilityAdjust"] = deviceInfoEx.getDeviceSupport().getSupportSensibilityAdjust() > 0
            ARouter.getInstance().navigation(IFlutterBridgeApi::class.java)
                ?.openRoute(activity, params, "hc_message_setting_package?hc_message_intelligent_detection_page")

        } else {
            // All other models take both flags straight from their support values, where any value
            // above 0 means true.
            params["isSupportMotionDetection"] = deviceInfoEx.getDeviceSupport().getSupportMotionDetection() > 0
            params["isSupportSensibilityAdjust"] = deviceInfoEx.getDeviceSupport().getSupportSensibilityAdjust() > 0
            ARouter.getInstance().navigation(IFlutterBridgeApi::class.java)
                ?.openRoute(activity, params, "hc_message_setting_package?hc_message_intelligent_detection_page")

        }

    }

    fun isCsDoorbell(ext: DeviceInfoExt): Boolean {
        // Elvis binds tighter than ||, so a null full model counts as "no CS- prefix" and the
        // result falls back to the YS_C6N and WIRELESS_DOORBELL model checks.
        return ext.getDeviceInfoEx().getFullModel()?.startsWith("CS-") ?: false || ext.getDeviceModel() == DeviceModel.YS_C6N || ext.getDeviceModel() == DeviceModel.WIRELESS_DOORBELL

    }

}
