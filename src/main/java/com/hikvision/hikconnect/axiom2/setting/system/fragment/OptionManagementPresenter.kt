package com.hikvision.hikconnect.axiom2.setting.system.fragment

import android.content.Context
import android.content.Intent
import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.base.BasePresenter
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.DeviceTimeInfo
import com.hikvision.hikconnect.axiom2.http.bean.ExDeviceCommonCapResp
import com.hikvision.hikconnect.axiom2.http.bean.ExDeviceCommonResp
import com.hikvision.hikconnect.axiom2.http.bean.SystemManageCapResp
import com.hikvision.hikconnect.axiom2.http.bean.SystemManageInfo
import unnamed.AppSession
import unnamed.IsapiDataCache
import unnamed.R

/**
 * The management tab's presenter: keeps what the panel reported (system management settings and
 * their capability, alarm times, common external device settings) and saves single changes, merging
 * each saved field into what it keeps and showing the result. With skipExtraFetch (only the system
 * volume is offered) only the management settings are read.
 */
class OptionManagementPresenter(
    val context: Context,
    val view: OptionManagementContract.OptionManagementView,
    val skipExtraFetch: Boolean
) : BasePresenter(view) {

    val deviceId: String = AppSession.getInstance().deviceId

    var manageCapResp: SystemManageCapResp? = null
    var manage: SystemManageInfo.Manage? = null
    var deviceTimeInfo: DeviceTimeInfo? = null
    var exDeviceCommonCap: ExDeviceCommonCapResp? = null
    var exDevice: ExDeviceCommonResp.ExDevice? = null

    /** The volume the seek bar stands at (sent when the drag ends). */
    var sysVolume: Int = 0

    /** The alarm times a time screen returned; the one not chosen is null and is not sent. */
    var permeterDelayTime: Int? = null
    var sounderTime: Int? = null

    /** Shows what the panel reported once every read has answered. */
    fun showLoaded() {
        val cap = manageCapResp?.manageCap
        val current = manage
        view.showSystemManage(cap, current)
        if (current?.sysVolume != null) {
            sysVolume = current.sysVolume ?: 0
            view.showOptionValue(sysVolume, cap?.sysVolume?.max)
        }
        deviceTimeInfo?.let { view.showDeviceTime(it) }
        view.showExDevice(exDeviceCommonCap?.exDeviceCap, exDevice)
    }

    /** Saves the fields [info] sets; once the panel took them they join the kept settings. */
    fun updateManage(info: SystemManageInfo) {
        view.showWaitingDialog()
        subscribe(Axiom2HttpUtil.setSystemManage(deviceId, info), object : Axiom2Subscriber<BaseResponseStatusResp>(view) {
            override fun onNext(t: BaseResponseStatusResp) {
                view.dismissWaitingDialog()
                val saved = info.manage ?: return
                val kept = manage ?: SystemManageInfo.Manage().also { manage = it }
                mergeManage(kept, saved)
                view.showSystemManage(manageCapResp?.manageCap, kept)
                kept.sysVolume?.let { view.showOptionValue(it, null) }
            }
        })
    }

    fun updateSystemManage(info: SystemManageInfo) = updateManage(info)

    /** Switches the keypad one-key lock to the other state. */
    fun confirmOneKeyLock() {
        updateManage(SystemManageInfo().also {
            unnamed.CommonHelpers.createManage(it)?.oneKeyLockEnabled = manage?.oneKeyLockEnabled != true
        })
    }

    /**
     * Opens the time screen for the perimeter alarm delay (type 1, answered with request code 1002)
     * or the siren time (type 2, request code 1001), starting at the panel's current value.
     */
    fun requestAlarmTime(type: Int) {
        val time = deviceTimeInfo?.deviceTime
        val intent = Intent().setClassName(context, TIME_SELECT_SCREEN)
        if (type == 1) {
            intent.putExtra("com.hikvision.hikconnectEXTRA_SELECT_TIME", time?.permeterDelayTime ?: 0)
            intent.putExtra("com.hikvision.hikconnectEXTRA_SELECT_TIME_TYPE", 5)
            view.startIntentForResult(intent, 1002)
        } else {
            intent.putExtra("com.hikvision.hikconnectEXTRA_SELECT_TIME", time?.sounderTime ?: 0)
            intent.putExtra("com.hikvision.hikconnectEXTRA_SELECT_TIME_TYPE", 3)
            view.startIntentForResult(intent, 1001)
        }
    }

    /** Saves the alarm time that is set (permeterDelayTime or sounderTime) and shows it. */
    fun refreshAlarmTime() {
        val req = DeviceTimeInfo().apply {
            deviceTime = DeviceTimeInfo.DeviceTime().also {
                it.permeterDelayTime = permeterDelayTime
                it.sounderTime = sounderTime
            }
        }
        view.showWaitingDialog()
        subscribe(Axiom2HttpUtil.setDeviceTime(deviceId, req), object : Axiom2Subscriber<BaseResponseStatusResp>(view) {
            override fun onNext(t: BaseResponseStatusResp) {
                view.dismissWaitingDialog()
                val kept = deviceTimeInfo ?: DeviceTimeInfo().also { deviceTimeInfo = it }
                val time = kept.deviceTime ?: DeviceTimeInfo.DeviceTime().also { kept.deviceTime = it }
                req.deviceTime?.permeterDelayTime?.let { time.permeterDelayTime = it }
                req.deviceTime?.sounderTime?.let { time.sounderTime = it }
                view.showDeviceTime(kept)
            }
        })
    }

    /** Saves the common external device fields [req] sets and shows the result. */
    fun updateExDevice(req: ExDeviceCommonResp) {
        view.showWaitingDialog()
        subscribe(Axiom2HttpUtil.setExDeviceCommonCfg(deviceId, req), object : Axiom2Subscriber<BaseResponseStatusResp>(view) {
            override fun onNext(t: BaseResponseStatusResp) {
                view.dismissWaitingDialog()
                val kept = exDevice ?: ExDeviceCommonResp.ExDevice().also { exDevice = it }
                req.exDevice?.heartBeatInterval?.let { kept.heartBeatInterval = it }
                req.exDevice?.exCommPacketLoss?.let { kept.exCommPacketLoss = it }
                view.showExDevice(exDeviceCommonCap?.exDeviceCap, kept)
            }
        })
    }

    /** Keeps a capability read from the panel for the other screens of the session. */
    fun cache(resp: Any) {
        IsapiDataCache.cache[resp.javaClass.name] = resp
    }

    companion object {
        /** The time picking screen of the panel settings (it answers EXTRA_SELECT_TIME). */
        const val TIME_SELECT_SCREEN = "com.hikvision.hikconnect.axiom2.setting.subsystem.TimeSelectActivity"

        /** Copies every field [saved] sets onto [kept]. */
        fun mergeManage(kept: SystemManageInfo.Manage, saved: SystemManageInfo.Manage) {
            for (field in SystemManageInfo.Manage::class.java.declaredFields) {
                field.isAccessible = true
                val value = field.get(saved) ?: continue
                if (value is SystemManageInfo.VoicePromotType) {
                    val keptVoice = kept.voicePromotType ?: SystemManageInfo.VoicePromotType().also { kept.voicePromotType = it }
                    for (voiceField in SystemManageInfo.VoicePromotType::class.java.declaredFields) {
                        voiceField.isAccessible = true
                        voiceField.get(value)?.let { voiceField.set(keptVoice, it) }
                    }
                } else {
                    field.set(kept, value)
                }
            }
        }
    }
}
