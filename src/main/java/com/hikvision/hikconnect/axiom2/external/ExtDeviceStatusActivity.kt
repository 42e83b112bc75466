/*
 * Shows the live status of a single external device on an alarm host and opens the settings screen
 * that fits its type. initDevice creates the presenter, picks the device image and seeds the
 * presenter's statusInfo from deviceInfo so the status list can be filled at once, then calls
 * loadStatus. requestStatus asks the host for fresh status of just this device id, and
 * onRefreshEvent picks this device's entry out of a host-wide status event; both hand the result
 * to the presenter. openDeviceSettings reads whatever statusInfo the presenter holds at that
 * moment. Because mPresenter is lateinit and set only in initDevice, every other override that
 * touches it needs initDevice to have run first.
 */
package com.hikvision.hikconnect.axiom2.external

import android.content.Intent
import com.hikvision.hikconnect.axiom2.constant.ExtDevType
import com.hikvision.hikconnect.axiom2.constant.ExtDeviceModelEnum
import com.hikvision.hikconnect.axiom2.constant.SirenColorTypeEnum
import com.hikvision.hikconnect.axiom2.eventbus.RefreshAlarmHostStatusEvent
import com.hikvision.hikconnect.axiom2.extdev.CardReaderSettingActivity
import com.hikvision.hikconnect.axiom2.extdev.KeyPadSettingActivity
import com.hikvision.hikconnect.axiom2.extdev.RemoteCtrlSettingActivity
import com.hikvision.hikconnect.axiom2.extdev.RepeaterSettingActivity
import com.hikvision.hikconnect.axiom2.extdev.SirenSettingActivity
import com.hikvision.hikconnect.axiom2.extdev.TransmitterMultiSettingActivity
import com.hikvision.hikconnect.axiom2.extdev.extset.ExtDevSettingListActivity
import com.hikvision.hikconnect.axiom2.extdev.extset.extmod.ExtensionSettingActivity
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostStatusCondInfo
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.constant.DetectorType
import com.hikvision.hikconnect.axiom2.setting.zone.DefendZoneSettingListActivity
import unnamed.StatusItem
import unnamed.SirenSubscriber
import unnamed.StatusSubscriber
import java.util.ArrayList

/**
 * 外设状态Activity
 */
class ExtDeviceStatusActivity : BaseExtStatusActivity(), ExtDeviceStatusContract.View2 {

    /**
     * Assigned only in initDevice; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mPresenter: ExtDeviceStatusPresenter

    /**
     * Chooses a settings screen from deviceInfo.typeEnum and fills it from mPresenter.statusInfo,
     * which is either the copy seeded in initDevice or a later refreshed one. Every status value
     * is read null-safely, so a null statusInfo sends nulls for them all.
     */
    override fun openDeviceSettings() {
        // 设备序列号
        val seq = mPresenter.statusInfo?.seq
        // 在线状态
        val onlineStatus = mPresenter.statusInfo?.onlineStatus ?: true
        //信号强度
        val signal = mPresenter.statusInfo?.signal
        // realSignal and signalType are passed next to signal to every target except the remote
        // control and extension module screens.
        val realSignal = mPresenter.statusInfo?.realSignal
        //信号类型
        val signalType = mPresenter.statusInfo?.signalType
        // onlineStatus falls back to true when statusInfo or its field is null, so a device whose
        // state is unknown opens as online; types not listed below fall into the empty else and
        // nothing opens.
        when (deviceInfo.typeEnum) {
            // The card reader, keypad and siren screens get the same full set of identity, signal
            // and abnormal values.
            ExtDevType.CardReader -> {
                //读卡器
                CardReaderSettingActivity.Navigator.start(deviceInfo.id, this, deviceInfo
                        .model, deviceInfo.name, seq, signal = signal, onlineStatus = onlineStatus,
                        isAbnormal = mPresenter.statusInfo?.abnormalOrNot,
                        abnormalReason = mPresenter.statusInfo?.abnormalReason, realSignal = realSignal,
                        signalType = signalType)
            }
            ExtDevType.KeyPad -> {
                //键盘
                KeyPadSettingActivity.start(deviceInfo.id, this, deviceInfo.model, deviceInfo
                        .name, seq, signal = signal, onlineStatus = onlineStatus, isAbnormal = mPresenter.statusInfo
                        ?.abnormalOrNot, abnormalReason = mPresenter.statusInfo?.abnormalReason, realSignal = realSignal,
                        signalType = signalType)
            }
            // The siren colour comes from deviceInfo, not from the refreshed status.
            ExtDevType.Siren -> {
                //警笛
                SirenSettingActivity.start(deviceInfo.id, this, deviceInfo.model, deviceInfo
                        .name, seq, deviceInfo.sirenColor, signal = signal, onlineStatus = onlineStatus,
                        isAbnormal = mPresenter.statusInfo?.abnormalOrNot,
                        abnormalReason = mPresenter.statusInfo?.abnormalReason,
                        realSignal = realSignal, signalType = signalType)
            }
            // The repeater screen gets no name or serial, and its signal comes only as
            // realSignalStrength.
            ExtDevType.Repeater -> {
                //中继器
                RepeaterSettingActivity.start(deviceInfo.id, this, deviceInfo.model,
                        online = onlineStatus, abnormal = mPresenter.statusInfo?.abnormalOrNot,
                        abnormalReason = mPresenter.statusInfo?.abnormalReason, realSignalStrength = realSignal,
                        signalType = signalType)
            }
            // Multi-button transmitters get their own settings screen. Single-button ones open the
            // zone settings list, with relateZoneId defaulting to 0. Wired detectors pass
            // deviceInfo.detectorType there and others pass TRANSMITTER_DETECTOR, with an empty
            // string if the value is null; the first zone's detector type also comes from
            // statusInfo.
            ExtDevType.Transmitter -> {
                //发射器
                if (deviceInfo.multiTransmitter()) {
                    //多按钮发射器
                    val isAbnormal = mPresenter.statusInfo?.abnormalOrNot
                    val abnormalReason = mPresenter.statusInfo?.abnormalReason
                    // Extras are put in by hand here, so each key string must match what
                    // TransmitterMultiSettingActivity reads.
                    val intent = Intent(this, TransmitterMultiSettingActivity::class.java)
                    intent.putExtra("com.hikvision.hikconnect.EXTRA_DEVICE_ID", deviceInfo.id)
                    intent.putExtra("model_key", deviceInfo.model)
                    intent.putExtra("com.hikvision.hikconnectEXTRA_DEVICE_NAME", deviceInfo.name)
                    intent.putExtra("com.hikvision.hikconnect.EXTRA_DEVICE_SERIAL", seq)
                    intent.putExtra("online_status_key", onlineStatus)
                    intent.putExtra("com.hikvision.hikconnectEXTRA_SIGNAL", signal)
                    // The abnormal flag and reason are added only when non-null, so the receiver
                    // sees the extra as absent rather than null.
                    isAbnormal?.let {
                        intent.putExtra("com.hikvision.hikconnectEXTRA_ABNORMAL", isAbnormal)
                    }
                    abnormalReason?.let {
                        intent.putExtra("com.hikvision.hikconnectEXTRA_ABNORMAL_REASON", abnormalReason)
                    }
                    // Unlike the abnormal values, realSignal and signalType are put in even when
                    // null.
                    intent.putExtra("extra_real_signal", realSignal)
                    intent.putExtra("extra_signal_type", signalType)
                    startActivity(intent)
                } else {
                    //单按钮发射器
                    DefendZoneSettingListActivity.Navigator.start(this, deviceInfo
                            .relateZoneId ?: 0, if (deviceInfo?.wiredDetector() == true)
                        deviceInfo.detectorType?.value
                                ?: "" else DetectorType.TRANSMITTER_DETECTOR.value ?: "", deviceInfo
                            .bypass, deviceInfo?.model ?: "", signal, null, onlineStatus, deviceInfo
                            .id, mPresenter.statusInfo?.zoneList?.firstOrNull()?.detectorType,
                            isAbnormal = mPresenter.statusInfo?.abnormalOrNot, abnormalReason = mPresenter.statusInfo
                            ?.abnormalReason, realSignal = realSignal, signalType = signalType)
                }
            }
            // A single output passes -1 as the first argument and its own id as both
            // accessModuleId and outputId.
            ExtDevType.Output -> {
                //输出口
                ExtDevSettingListActivity.start(-1, this, deviceInfo.model, deviceInfo
                        .name, signal, onlineStatus = onlineStatus, accessModuleId = deviceInfo.id,
                        accessModuleType = deviceInfo.accessModuleType,
                        isAbnormal = mPresenter.statusInfo?.abnormalOrNot,
                        abnormalReason = mPresenter.statusInfo?.abnormalReason, outputId = deviceInfo.id,
                        realSignal = realSignal, signalType = signalType)
            }
            // An output module passes its own id first and deviceInfo.outputId as outputId, the
            // reverse of the Output case.
            ExtDevType.OutputModule -> {
                //输出模块
                ExtDevSettingListActivity.start(deviceInfo.id, this, deviceInfo.model, deviceInfo
                        .name, signal, onlineStatus = onlineStatus,
                        isAbnormal = mPresenter.statusInfo?.abnormalOrNot,
                        abnormalReason = mPresenter.statusInfo?.abnormalReason, outputId = deviceInfo
                        .outputId, realSignal = realSignal, signalType = signalType)
            }
            // The remote control screen gets no signal or online values, and flag_key is always 2
            // from this screen.
            ExtDevType.RemoteControl -> {
                //遥控器
                val deviceId = deviceInfo.id
                val deviceName = deviceInfo.name
                val isAbnormal = mPresenter.statusInfo?.abnormalOrNot
                val abnormalReason = mPresenter
                        .statusInfo?.abnormalReason
                // The model comes from statusInfo here rather than deviceInfo, and it is only put
                // in the intent when it is non-null.
                val deviceType = mPresenter.statusInfo?.model
                val bundle = Intent(this,
                        RemoteCtrlSettingActivity::class.java)
                bundle.putExtra("remote_ctrl_id_key", deviceId)
                bundle.putExtra("flag_key", 2)
                bundle.putExtra("remote_ctrl_name", deviceName)
                bundle.putExtra("remote_ctrl_seq", seq)
                deviceType?.let {
                    bundle.putExtra("remote_ctrl_model", deviceType)
                }
                isAbnormal?.let {
                    bundle.putExtra("com.hikvision.hikconnectEXTRA_ABNORMAL", isAbnormal)
                }
                abnormalReason?.let {
                    bundle.putExtra("com.hikvision.hikconnectEXTRA_ABNORMAL_REASON", abnormalReason)
                }
                startActivity(bundle)
            }
            // The extension module screen gets only id, name, serial, model and online state.
            ExtDevType.AlarmBox ->{
                //扩展模块
                val intent = Intent(this, ExtensionSettingActivity::class.java)
                intent.putExtra("com.hikvision.hikconnect.EXTRA_ID", deviceInfo.id)
                intent.putExtra("com.hikvision.hikconnectEXTRA_DEVICE_NAME", deviceInfo.name)
                intent.putExtra("com.hikvision.hikconnect.EXTRA_DEVICE_SERIAL", seq)
                intent.putExtra("com.hikvision.hikconnect.EXTRA_DEVICE_TYPE", deviceInfo.model)
                intent.putExtra("com.hikvision.hikconnectEXTRA_IS_ONLINE", onlineStatus)
                startActivity(intent)

            }
            else -> {
            }
        }
    }

    /**
     * Hands the presenter's new id to the base class.
     */
    override fun onIdChanged(id: Int?) {
        updateId(id)
    }

    /**
     * Replaces the contents of the shared list in place instead of swapping the list, so the
     * adapter keeps the list it is bound to; the adapter is notified before refreshList runs.
     */
    override fun onStatusListLoaded(statusList: List<StatusItem>) {
        this.statusList.clear()
        this.statusList.addAll(statusList)
        adapter.notifyDataSetChanged()
        refreshList()
    }

    /**
     * Before the network answers, builds the list from values already held in deviceInfo, then
     * starts loading the live status.
     */
    override fun initDevice() {
        mPresenter = ExtDeviceStatusPresenter(deviceInfo, this)

        var deviceSubModel =
                ExtDeviceModelEnum.fromModel(deviceInfo.model)

        // The two portable siren models show a colour-specific image. If the colour maps to no
        // SirenColorTypeEnum, the generic siren image is used. Other devices use their model
        // image, or the image for their type when the model is unknown.
        if (deviceSubModel == ExtDeviceModelEnum.DS_PS1_E_WE ||
                deviceSubModel == ExtDeviceModelEnum.DS_PS1_E_WB) {
            //portable siren
            deviceImage?.setImageResource(SirenColorTypeEnum
                    .fromColor(deviceInfo.sirenColor)?.bigImgId
                    ?: ExtDevType.Siren.bigImgResId)
        } else {
            //other device
            deviceImage?.setImageResource(deviceSubModel?.largeImg ?: deviceInfo
                    .typeEnum.bigImgResId)
        }

        // The seed status copies only the fields listed here from deviceInfo. Anything else, such
        // as seq, abnormal state or zone list, stays unset until a refresh arrives.
        val statusInfo = AlarmHostStatusResp.ExtDevStatusInfo()
        statusInfo.temperature = deviceInfo.temperature
        statusInfo.signal = deviceInfo.signal
        statusInfo.realSignal = deviceInfo.realSignal
        statusInfo.signalType = deviceInfo.signalType
        statusInfo.chargeValue = deviceInfo.chargeValue
        statusInfo.charge = deviceInfo.charge
        statusInfo.tamperEvident = deviceInfo.tamperEvident
        statusInfo.status = deviceInfo.status
        statusInfo.model = deviceInfo.model
        statusInfo.sirenColor = deviceInfo.sirenColor

        val deviceType = deviceInfo.typeEnum
        // statusInfo is assigned before buildItems runs, so the first list is built from the
        // seeded copy.
        mPresenter.statusInfo = statusInfo
        mPresenter.view.onStatusListLoaded(mPresenter.buildItems(deviceType))
        // Started after the seeded list is shown, so the screen is never empty while the request
        // runs.
        loadStatus()
    }

    /**
     * The signal value and the serial text are updated together from one call.
     */
    override fun updateSignal(signalInt: Int?, seq: String?) {
        updateSignalValue(signalInt)
        updateSeqText(seq)
    }

    override fun updateSeq(seq: String?) {
        updateSeqDisplay(seq)
    }

    /**
     * Finds this device in the matching list of a host-wide status event by id. If the list, the
     * entry or its inner object is missing, the elvis return leaves the whole method without
     * updating. For example, with siren ids [3, 5] and this device id 5, the second entry's siren
     * is passed on. The extension module (AlarmBox) has no case here, so it is not refreshed from
     * these events.
     */
    override fun onRefreshEvent(event: RefreshAlarmHostStatusEvent) {
        val id = deviceInfo.id
        when (deviceInfo.typeEnum) {
            ExtDevType.Siren -> {
                mPresenter.updateStatus(event.status?.exDevStatus?.sirenList?.find {
                    it.siren?.id != null && it.siren?.id == id
                }?.siren?:return,ExtDevType.Siren)
            }
            ExtDevType.Transmitter -> {
                mPresenter.updateStatus(event.status?.exDevStatus?.transmitterList?.find {
                    it.transmitter?.id != null && it.transmitter?.id == id
                }?.transmitter ?:return,ExtDevType.Transmitter)
            }
            ExtDevType.Repeater -> {
                mPresenter.updateStatus(event.status?.exDevStatus?.repeaterList?.find {
                    it.repeater?.id != null && it.repeater?.id == id
                }?.repeater?:return,ExtDevType.Repeater)
            }
            ExtDevType.KeyPad -> {
                mPresenter.updateStatus(event.status?.exDevStatus?.keypadList?.find {
                    it.keypad?.id != null && it.keypad?.id == id
                }?.keypad?:return,ExtDevType.KeyPad)
            }
            ExtDevType.CardReader -> {
                mPresenter.updateStatus(event.status?.exDevStatus?.cardReaderList?.find {
                    it.cardReader?.id != null && it.cardReader?.id == id
                }?.cardReader?:return,ExtDevType.CardReader)
            }
            ExtDevType.OutputModule -> {
                mPresenter.updateStatus(event.status?.exDevStatus?.outputModList?.find {
                    it.outputMod?.id != null && it.outputMod?.id == id
                }?.outputMod?:return,ExtDevType.OutputModule)
            }
            ExtDevType.Output -> {
                mPresenter.updateStatus(event.status?.exDevStatus?.outputList?.find {
                    it.output?.id != null && it.output?.id == id
                }?.output?:return,ExtDevType.Output)
            }
            ExtDevType.RemoteControl -> {
                mPresenter.updateStatus(event.status?.exDevStatus?.remoteList?.find {
                    it.remote?.id != null && it.remote?.id == id
                }?.remote?:return,ExtDevType.RemoteControl)
            }
            else -> {}
        }

    }

    /**
     * The list is always redrawn, but the loading dialog is dismissed only when the refresh was
     * shown with one.
     */
    override fun onStatusRefreshed(loading: Boolean) {
        refreshList()
        if (loading) {
            dismissLoading()
        }
    }

    /**
     * Requests status for this device alone. Sirens use a dedicated by-id call when the presenter
     * reports support for it; every other case uses the general status query filtered to one
     * category and one id.
     */
    override fun requestStatus() {
        val id = deviceInfo.id
        val type = deviceInfo.typeEnum
        if (type == ExtDevType.Siren && mPresenter.sirenByIdSupported) {
            mPresenter.subscribe(Axiom2HttpUtil.getSirenById(mPresenter.deviceSerial, id),
                    SirenSubscriber(mPresenter, mPresenter.view))
            // Returning here keeps the general query from also being sent for sirens.
            return
        }
        // The condition turns on only the category that matches the type and lists only this id.
        // For example, a keypad with id 7 gives keypad = true and keypadNo = [7].
        val externalDeviceStatus = Axiom2HttpUtil.getExternalDeviceStatus(mPresenter.deviceSerial, AlarmHostStatusCondInfo()
                .apply {
                    // The first apply sets alarmHostStatusCond before the second apply runs, so
                    // the ?. calls below always reach the object.
                    alarmHostStatusCond = AlarmHostStatusCondInfo.AlarmHostStatusCond()
                }.apply {
                    // A fresh single-element list holds this device's id for the chosen category.
                    val list = ArrayList<Int>()
                    list.add(id)
                    when (type) {
                        ExtDevType.Siren -> {
                            alarmHostStatusCond?.siren = true
                            alarmHostStatusCond?.sirenNo = list
                        }
                        ExtDevType.Transmitter -> {
                            alarmHostStatusCond?.transmitter = true
                            alarmHostStatusCond?.transmitterNo = list
                        }
                        ExtDevType.Repeater -> {
                            alarmHostStatusCond?.repeater = true
                            alarmHostStatusCond?.repeaterNo = list
                        }
                        ExtDevType.KeyPad -> {
                            alarmHostStatusCond?.keypad = true
                            alarmHostStatusCond?.keypadNo = list
                        }
                        ExtDevType.CardReader -> {
                            alarmHostStatusCond?.cardReader = true
                            alarmHostStatusCond?.cardReaderNo = list
                        }
                        ExtDevType.OutputModule -> {
                            alarmHostStatusCond?.outputMod = true
                            alarmHostStatusCond?.outputModNo = list
                        }
                        ExtDevType.Output -> {
                            alarmHostStatusCond?.output = true
                            alarmHostStatusCond?.outputNo = list
                        }
                        ExtDevType.RemoteControl -> {
                            alarmHostStatusCond?.remote = true
                            alarmHostStatusCond?.remoteNo = list
                        }
                        ExtDevType.AlarmBox ->{
                            alarmHostStatusCond?.extensionModule = true
                            alarmHostStatusCond?.extensionModuleNo = list
                        }
                        else -> {}
                    }
                })
        // StatusSubscriber gets the type and id along with the presenter, so the response can be
        // matched to this device.
        mPresenter.subscribe(externalDeviceStatus,
                StatusSubscriber(mPresenter, type, id, mPresenter.view))
    }

}
