/*
 * Drives a settings screen for one alarm-host zone: it loads the zone's capability and
 * configuration, turns them into option rows in the view's list, saves edited configuration, and
 * patches the rows that depend on a changed setting. loadZoneSetting merges the needed requests
 * into one stream, stores each result by its type as it arrives, and only in onComplete hands
 * config and capability to the view and calls onOptionsUpdated. buildZoneOptions and
 * refreshOptionList read the shared fields zoneCapInfo, zoneConfigResp, parameterConfigEnabled and
 * the per-detector capability and item pairs, so those must be filled before rows are built.
 * saveZoneConfig picks the POST or the set request by a host capability flag. The empty open
 * methods are hooks for subclasses: prepareRequests and handleExtraResult add and consume extra
 * requests, and the on...Selected methods take a detector item edited by the screen.
 */
package com.hikvision.hikconnect.axiom2.setting.zone

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.bigkoo.pickerview.configure.PickerOptions
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.hikvision.hikconnect.axiom2.arouter.Axiom2Service
import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.base.BasePresenter
import com.hikvision.hikconnect.axiom2.constant.ExtDevType
import com.hikvision.hikconnect.axiom2.constant.WiredDeviceTypeEnum
import com.hikvision.hikconnect.axiom2.constant.ZoneProperty
import com.hikvision.hikconnect.axiom2.constant.ZoneTriggerStatusType
import com.hikvision.hikconnect.axiom2.eventbus.RefreshExtDevAllEvent
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostStatusCondInfo
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.COCap
import com.hikvision.hikconnect.axiom2.http.bean.COItem
import com.hikvision.hikconnect.axiom2.http.bean.CurtainInfraredDetectorCap
import com.hikvision.hikconnect.axiom2.http.bean.CurtainInfraredDetectorItem
import com.hikvision.hikconnect.axiom2.http.bean.GlassBreakDetectorCap
import com.hikvision.hikconnect.axiom2.http.bean.GlassBreakDetectorItem
import com.hikvision.hikconnect.axiom2.http.bean.HeatDetectorCap
import com.hikvision.hikconnect.axiom2.http.bean.HeatDetectorItem
import com.hikvision.hikconnect.axiom2.http.bean.HostConfigCapResp
import com.hikvision.hikconnect.axiom2.http.bean.IndoorDualTechnologyDetectorCap
import com.hikvision.hikconnect.axiom2.http.bean.IndoorDualTechnologyDetectorItem
import com.hikvision.hikconnect.axiom2.http.bean.InputItem
import com.hikvision.hikconnect.axiom2.http.bean.MagnetShockCap
import com.hikvision.hikconnect.axiom2.http.bean.MagnetShockItem
import com.hikvision.hikconnect.axiom2.http.bean.MagneticContactCap
import com.hikvision.hikconnect.axiom2.http.bean.MagneticContactItem
import com.hikvision.hikconnect.axiom2.http.bean.OutdoorCapResp
import com.hikvision.hikconnect.axiom2.http.bean.OutdoorResp
import com.hikvision.hikconnect.axiom2.http.bean.OutputCapResp
import com.hikvision.hikconnect.axiom2.http.bean.OutputInfo
import com.hikvision.hikconnect.axiom2.http.bean.PanicButtonCap
import com.hikvision.hikconnect.axiom2.http.bean.PanicButtonItem
import com.hikvision.hikconnect.axiom2.http.bean.PassiveInfraredDetectorCap
import com.hikvision.hikconnect.axiom2.http.bean.PassiveInfraredDetectorItem
import com.hikvision.hikconnect.axiom2.http.bean.PircamCap
import com.hikvision.hikconnect.axiom2.http.bean.PircamItem
import com.hikvision.hikconnect.axiom2.http.bean.SlimMagneticContactCap
import com.hikvision.hikconnect.axiom2.http.bean.SlimMagneticContactItem
import com.hikvision.hikconnect.axiom2.http.bean.SubsysConfigResp
import com.hikvision.hikconnect.axiom2.http.bean.TemperatureHumidityDetectorCap
import com.hikvision.hikconnect.axiom2.http.bean.TemperatureHumidityDetectorItem
import com.hikvision.hikconnect.axiom2.http.bean.TransmitterCapResp
import com.hikvision.hikconnect.axiom2.http.bean.TransmitterExternalDetectorCapResp
import com.hikvision.hikconnect.axiom2.http.bean.TransmitterResp
import com.hikvision.hikconnect.axiom2.http.bean.WaterLeakCap
import com.hikvision.hikconnect.axiom2.http.bean.WaterLeakItem
import com.hikvision.hikconnect.axiom2.http.bean.WiredZoneCapInfo
import com.hikvision.hikconnect.axiom2.http.bean.WirelessGlassBreakCap
import com.hikvision.hikconnect.axiom2.http.bean.WirelessGlassBreakItem
import com.hikvision.hikconnect.axiom2.http.bean.WirelessSmokeCap
import com.hikvision.hikconnect.axiom2.http.bean.WirelessSmokeItem
import com.hikvision.hikconnect.axiom2.http.bean.WirelessZoneCapInfo
import com.hikvision.hikconnect.axiom2.http.bean.ZoneCapInfo
import com.hikvision.hikconnect.axiom2.http.bean.ZoneCapResp
import com.hikvision.hikconnect.axiom2.http.bean.ZoneConfigResp
import com.hikvision.hikconnect.axiom2.http.bean.ZoneItemConfigInfo
import com.hikvision.hikconnect.axiom2.http.bean.ZoneStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.constant.ChimeTypeEnum
import com.hikvision.hikconnect.axiom2.http.bean.constant.DetectorType
import com.hikvision.hikconnect.axiom2.http.bean.constant.InputModeEnum
import com.hikvision.hikconnect.axiom2.http.bean.constant.TimeoutTypeEnum
import com.hikvision.hikconnect.axiom2.http.bean.constant.ZoneType
import com.hikvision.hikconnect.axiom2.util.StringUtils
import com.hikvision.hikconnect.axiom2.widget.ActionSheetListDialog
import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus
import unnamed.AppSession
import unnamed.DeviceListHolder
import unnamed.ExtDevInfoEvent
import unnamed.IsapiDataCache
import unnamed.OptionItem
import unnamed.PasswordDialog
import unnamed.R
import unnamed.ZoneConfigSubscriber2

/**
 * Presenter for one zone: zoneNo is the zone index sent with the zone config, save and status
 * requests here, while mView owns the option list that the build and refresh methods edit in
 * place.
 */
open class DefendZoneSettingListPresenter(
    open val mView: DefendZoneSettingListContract.View,
    open val zoneNo: Int,
    isWired: Boolean
) : BasePresenter(mView), DefendZoneSettingListContract.Presenter {

    /**
     * Host-level capability, taken from IsapiDataCache or requested by loadZoneSetting. Its
     * isSptZoneAttrib flag selects how the zone capability is looked up and fetched, and
     * isSptPostZoneParam selects the save request in saveZoneConfig.
     */
    var hostConfigCap: HostConfigCapResp? = null
    /**
     * Capability of this zone. loadZoneSetting only looks it up or requests it while it is null,
     * so a later reload keeps the first value unless a ZoneCapResp result replaces it.
     */
    var zoneCapInfo: ZoneCapInfo? = null
    /**
     * Configuration as last loaded. buildZoneOptions adds no zone parameter rows while it is null,
     * and several refreshOptionList branches read values from here rather than from the config
     * just saved.
     */
    var zoneConfigResp: ZoneConfigResp? = null
    var outputInfo: OutputInfo? = null
    /**
     * Smoke capability: buildZoneOptions uses it to hide the chime row and to decide the siren
     * delay, double knock and cross-zone rows, matching smokeTypeList against wirelessSmokeItem's
     * smokeType.
     */
    var wirelessSmokeCap: WirelessSmokeCap? = null
    var wirelessGlassBreakCap: WirelessGlassBreakCap? = null
    /**
     * Supplies one of the three subsystem maxima that getLinkageSubsystemText compares.
     */
    var transmitterCapResp: TransmitterCapResp? = null
    var outputCapResp: OutputCapResp? = null
    /**
     * External detector capability: when present it can hide the timer restart, final door exit,
     * siren delay, double knock and cross-zone rows in buildZoneOptions, and it gives a subsystem
     * maximum to getLinkageSubsystemText.
     */
    var transmitterExternalDetectorCapResp: TransmitterExternalDetectorCapResp? = null

    var pircamCap: PircamCap? = null
    var pircamItem: PircamItem? = null

    /**
     * buildZoneOptions looks up the panicButtonTypeList entry whose panicButtonType equals
     * panicButtonItem's, and that entry's flags decide the siren delay, double knock and
     * cross-zone rows ahead of every other capability.
     */
    var panicButtonCap: PanicButtonCap? = null
    var panicButtonItem: PanicButtonItem? = null

    var magneticContactCap: MagneticContactCap? = null
    var magneticContactItem: MagneticContactItem? = null

    var slimMagneticContactCap: SlimMagneticContactCap? = null
    var slimMagneticContactItem: SlimMagneticContactItem? = null

    var passiveInfraredDetectorCap: PassiveInfraredDetectorCap? = null
    var passiveInfraredDetectorItem: PassiveInfraredDetectorItem? = null

    var curtainInfraredDetectorCap: CurtainInfraredDetectorCap? = null
    var curtainInfraredDetectorItem: CurtainInfraredDetectorItem? = null

    /**
     * Its isSupportDoubleKnock and isNotSupportCrossZoneCfg flags are consulted by
     * buildZoneOptions only when no capability earlier in that check's order is set.
     */
    var temperatureHumidityDetectorCap: TemperatureHumidityDetectorCap? = null
    var temperatureHumidityDetectorItem: TemperatureHumidityDetectorItem? = null

    /** The temperature detector's capability (temperatureHumidityDetectorCap). */
    var detectorCap: TemperatureHumidityDetectorCap?
        get() = temperatureHumidityDetectorCap
        set(v) {
            temperatureHumidityDetectorCap = v
        }

    /** The temperature detector's settings (temperatureHumidityDetectorItem). */
    var detectorItem: TemperatureHumidityDetectorItem?
        get() = temperatureHumidityDetectorItem
        set(v) {
            temperatureHumidityDetectorItem = v
        }

    /**
     * A heat capability can hide the chime row and decides siren delay when no panic or smoke
     * capability is set.
     */
    var heatDetectorCap: HeatDetectorCap? = null
    var heatDetectorItem: HeatDetectorItem? = null

    var indoorDualTechnologyDetectorCap: IndoorDualTechnologyDetectorCap? = null
    var indoorDualTechnologyDetectorItem: IndoorDualTechnologyDetectorItem? = null

    var glassBreakDetectorCap: GlassBreakDetectorCap? = null
    var glassBreakDetectorItem: GlassBreakDetectorItem? = null

    var magnetShockCap: MagnetShockCap? = null
    var magnetShockItem: MagnetShockItem? = null

    /**
     * Consulted for the cross-zone row when no panic or smoke capability is set.
     */
    var waterLeakCap: WaterLeakCap? = null
    var waterLeakItem: WaterLeakItem? = null

    /**
     * A CO capability can hide the chime row and decides siren delay when no panic, smoke or heat
     * capability is set.
     */
    var coCap: COCap? = null
    var coItem: COItem? = null

    var outdoorResp: OutdoorResp? = null
    var outdoorCap: OutdoorCapResp? = null

    var wirelessSmokeItem: WirelessSmokeItem? = null
    var wirelessGlassBreakItem: WirelessGlassBreakItem? = null

    /**
     * Its linkageSubSystem, when not null, is used by getLinkageSubsystemText in place of the zone
     * config's list.
     */
    var transmitterResp: TransmitterResp? = null

    /**
     * Read once at construction from the session; an empty string is used when the session has no
     * serial.
     */
    var deviceSerial: String = AppSession.getInstance().getDeviceSerial() ?: ""
    /**
     * Set by loadZoneSetting; picks the CheckTimeList entry for the check time row and excludes
     * two detector types from the double knock rows.
     */
    var detectorType: DetectorType? = null
    /**
     * Kept so reloadZoneData can repeat the last load with the same status request.
     */
    var needAlarmStatus = false
    var needRefresh = false
    /**
     * One-shot switch: setting it false skips the zone config request on the next load only,
     * because loadZoneSetting sets it back to true after building the request list.
     */
    var needZoneConfig = true
    /**
     * One-shot switch: when true, the next zone config result posts an ExtDevInfoEvent and clears
     * it.
     */
    var needEventPost = false
    /**
     * Stored by loadZoneSetting; chooses the wired or the wireless part of the zone capability.
     */
    var wiredMode = false
    /**
     * Computed once at construction: true when the session has no remote permission, otherwise the
     * permission's parameterConfig with null read as false. It gates most parameter rows in
     * buildZoneOptions.
     */
    val parameterConfigEnabled: Boolean =
        AppSession.getInstance().getRemotePermission()?.let { it.parameterConfig ?: false } ?: true


    /**
     * Saves the whole zone config. When the host capability reports isSptPostZoneParam the config
     * is posted by id; otherwise, including when hostConfigCap is not loaded, sendZoneConfig uses
     * the set request. optionItem is the row that caused the save and is handed on to the
     * subscriber.
     */
    open fun saveZoneConfig(zoneConfig: ZoneConfigResp, optionItem: OptionItem?) {
        if (hostConfigCap?.HostConfigCap?.isSptPostZoneParam == true) {
            mView.showWaitingDialog()
            val reqData = ZoneItemConfigInfo().apply {
                // Fills a missing zoneID with this zone's number on the caller's own object, so it
                // stays set after the call.
                if (zoneConfig.zoneID == null) {
                    zoneConfig.zoneID = zoneNo
                }
                Zone = zoneConfig
            }
            val observable = Axiom2HttpUtil
                .postZoneConfigById(deviceSerial, zoneNo, reqData)
            subscribe(
                observable,
                ZoneConfigSubscriber2(this, optionItem, zoneConfig, mView)
            )
        } else {
            sendZoneConfig(zoneConfig, optionItem)
        }
    }

    /**
     * Fallback save path for saveZoneConfig; unlike the POST path it leaves zoneID as given and
     * hands the row and config to ZoneConfigSubscriber.
     */
    open fun sendZoneConfig(
        zoneConfig: ZoneConfigResp,
        optionItem: OptionItem?
    ) {
        mView.showWaitingDialog()
        val reqData = ZoneItemConfigInfo().apply {
            Zone = zoneConfig
        }
        val observable = Axiom2HttpUtil
            .setZoneConfig(deviceSerial, zoneNo, reqData)
        subscribe(
            observable,
            ZoneConfigSubscriber(optionItem, zoneConfig, this, mView)
        )
    }

    /**
     * Updates the option rows after a zone setting changed. With no row the view gets the config
     * through onZoneConfigUpdated and the method returns before the list refresh and dialog
     * dismissal. Otherwise it posts a RefreshExtDevAllEvent, edits rows by the changed row's
     * option id, then refreshes the list and dismisses the waiting dialog; ids not handled here go
     * to onZoneConfigUpdated.
     */
    open fun refreshOptionList(zoneConfig: ZoneConfigResp, optionItem: OptionItem?) {
        // This is the view's live list, so inserts and removals here change the rows directly and
        // shift the positions of later rows.
        val options = mView.getOptionList()
        if (optionItem == null) {
            mView.onZoneConfigUpdated(zoneConfig, optionItem)
            return
        }
        EventBus.getDefault().post(
            RefreshExtDevAllEvent(ExtDevType.Detector)
        )
        when (optionItem.optionId) {
            // Zone type changed: the row keeps the new type, warns for the key type, and
            // buildZoneOptions regenerates the parameter rows for it.
            22 -> {
                optionItem.zoneType = zoneConfig.zoneType
                optionItem.warning = if (zoneConfig.zoneType == ZoneType.KEY.value) {
                    getStringRes(R.string.ax2_device_en_key_alert)
                } else {
                    null
                }
                buildZoneOptions(optionItem, options)
            }

            61 -> {
                // Reads enterDelay from zoneConfigResp, not from the saved config; for example 46
                // gives the warning and 45 clears it.
                optionItem.warning = if ((zoneConfigResp?.enterDelay ?: 0) > 45) {
                    getStringRes(R.string.ax2_device_en_delay_time_alert)
                } else {
                    null
                }
            }

            69 -> {
                // A check time of 24 shows "24 h", and a null check time shows an empty value.
                optionItem.updateValue(if (zoneConfig.checkTime == null) "" else "${zoneConfig.checkTime} h")
            }

            // Only the bottom tip changes here; it is built from the config's double knock time
            // and is empty when that text is null.
            71 -> {
                optionItem.updateBottomDesc(
                    getFormattedString(R.string.ax2_double_knock_tip, zoneConfig.getDoubleKnockTimeStr())
                )
            }

            66 -> {
                // Positional edit: the chime type row sits at index + 1 and, when keypads are
                // supported, the keypad row at index + 2, matching how buildZoneOptions lays them
                // out under an enabled chime.
                val index = options.indexOf(optionItem)
                if (zoneConfig.chimeEnabled != true) {
                    // Turning chime off removes one row after the switch, or two when the
                    // capability lists keypads.
                    options.removeAt(index + 1)
                    if (zoneCapInfo?.supportLinkageKeypadList != null) {
                        options.removeAt(index + 1)
                    }
                } else {
                    // Chime type comes from zoneConfigResp; an unknown or empty type shows an
                    // empty value.
                    addChimeTypeOption(index + 1, zoneConfigResp?.chimeWarningType ?: "")
                    if (zoneCapInfo?.supportLinkageKeypadList != null) {
                        options.add(
                            index + 2,
                            OptionItem.textItem(81, R.string.ax2_chime_related_keypad, getLinkageKeypadText())
                        )
                    }
                }
            }

            82 -> {
                val index = options.indexOf(optionItem)
                val enable = zoneConfig.reportSendDelayTimeEnabled
                // Warns only when the flag is explicitly false; null and true both clear the
                // warning.
                optionItem.warning = if (enable != null && enable != true) {
                    getStringRes(R.string.ax2_arm_fault_en)
                } else {
                    null
                }
                // When disabled, the row after the switch is removed only if it is the time row (78). It
                // is re-added only when both the capability and the stored config carry a time.
                if (zoneConfig.reportSendDelayTimeEnabled != true) {
                    if (options.getOrNull(index + 1)?.optionId == 78) {
                        options.removeAt(index + 1)
                    }
                } else if (zoneCapInfo?.reportSendDelayTime != null && zoneConfigResp?.reportSendDelayTime != null) {
                    val inOption = OptionItem(
                        1,
                        R.string.ax2_warning_time_name,
                        StringUtils.formatInt(zoneConfigResp?.reportSendDelayTime ?: 0) ?: "",
                        true,
                        getStringRes(R.string.ax2_warning_description_tip)
                    ).apply {
                        optionId = 78
                    }
                    options.add(index + 1, inOption)
                }
            }

            // Double knock switch: the row's own checked state decides, adding time row 71 right
            // after it or removing whatever row follows it.
            70 -> {
                val index = mView.getOptionList().indexOf(optionItem)
                if (optionItem.isChecked()) {
                    // Time text and tip come from zoneConfigResp rather than the saved config.
                    val doubleKnockTimeStr = zoneConfigResp?.getDoubleKnockTimeStr() ?: ""
                    val timeOption = OptionItem(
                        1,
                        R.string.ax2_double_knock_time,
                        doubleKnockTimeStr,
                        true,
                        getFormattedString(R.string.ax2_double_knock_tip, doubleKnockTimeStr)
                    ).apply {
                        optionId = 71
                    }
                    mView.getOptionList().add(index + 1, timeOption)
                } else {
                    mView.getOptionList().removeAt(index + 1)
                }
            }

            // Cross-zone row: shows the first associated zone, else the first linked device; when
            // associated with both lists empty the old value stays.
            72 -> {
                if (zoneConfig.crossZoneInfo?.isAssociated == true) {
                    if ((zoneConfig.crossZoneInfo?.associateZoneCfg?.size ?: 0) > 0) {
                        optionItem.updateValue(getZoneName(zoneConfig.crossZoneInfo!!.associateZoneCfg[0]))
                    } else if ((zoneConfig.crossZoneInfo?.linkageChannelID?.size ?: 0) > 0) {
                        optionItem.updateValue(getDeviceName(zoneConfig.crossZoneInfo!!.linkageChannelID[0]))
                    }
                } else {
                    optionItem.updateValue(getStringRes(R.string.not_link))
                }
                val index = options.indexOf(optionItem)
                val intervalOption = options.firstOrNull { it.optionId == 73 }
                // Unlinked is detected by comparing the shown text with the not_link string, so a
                // linked device missing from DeviceListHolder, which getDeviceName shows as
                // not_link, also counts as unlinked. The interval row 73 is removed by position,
                // just after this row.
                if (optionItem.value == getStringRes(R.string.not_link)) {
                    if (intervalOption != null) {
                        options.removeAt(index + 1)
                    }
                } else if (intervalOption == null) {
                    options.add(
                        index + 1,
                        OptionItem.textItem(
                            73,
                            R.string.ax2_combined_time_interval,
                            StringUtils.formatInt(zoneConfig.crossZoneInfo?.associateTime ?: 0)
                        )
                    )
                }
            }

            // Trigger type: status row 75 exists only while the type is ZoneStatus, so it is added
            // when missing and removed when no longer wanted.
            74 -> {
                val index = options.indexOf(optionItem)
                val zoneType = ZoneTriggerStatusType.getZoneType(zoneConfigResp?.newKeyZoneTriggerTypeCfg)
                optionItem.updateValue(getStringRes(zoneType.resId))
                val statusOption = options.firstOrNull { it.optionId == 75 }
                if (zoneType == ZoneTriggerStatusType.ZoneStatus && statusOption == null) {
                    addZoneTriggerStatusOption(index + 1, zoneConfigResp?.zoneStatusCfg ?: "")
                } else if (zoneType != ZoneTriggerStatusType.ZoneStatus && statusOption != null) {
                    options.remove(statusOption)
                }
            }

            // PIRCAM link row: a linked PIRCAM removes camera row 23; with no PIRCAM link the
            // camera row comes back just above this row, if the capability has RelatedChan and the
            // row is not already there.
            26 -> {
                if (optionItem.value != getStringRes(R.string.not_link)) {
                    val cameraOption = options.firstOrNull { it.optionId == 23 }
                    if (cameraOption != null) {
                        options.remove(cameraOption)
                    }
                } else if (options.none { it.optionId == 23 } && zoneCapInfo?.RelatedChan != null) {
                    options.add(
                        options.indexOf(optionItem),
                        OptionItem.textItem(23, R.string.host_association_ipc, getStringRes(R.string.not_link))
                    )
                }
            }

            in 1741..1771 -> {
                // Ids 1741 to 1771 go to the addLinkOptionsDummy hook, which does nothing in this
                // class.
                addLinkOptionsDummy(zoneConfig, optionItem, options)
            }

            else -> {
                // Any other id lets the view apply the change itself; the list is still refreshed
                // below.
                mView.onZoneConfigUpdated(zoneConfig, optionItem)
            }
        }
        // Both steps run for each non-null row, after whichever branch ran.
        mView.refreshList()
        mView.dismissWaitingDialog()
    }

    /**
     * Opens an action sheet for a row; ActionSheetItemListener receives the row, the items and
     * typeChange. The view must have a context here, since a null one throws at the !! check.
     */
    fun showActionSheet(
        options: List<ActionSheetListDialog.ItemInfo>,
        option: OptionItem,
        typeChange: () -> Unit,
        title: String? = null,
        bottomContent: String? = null
    ) {
        val v = mView.getContext()!!

        val listener = ActionSheetItemListener(option, options, typeChange)
        val actionSheetListDialog = ActionSheetListDialog(v, options, listener)
        if (title != null) {
            actionSheetListDialog.setTitle(title)
        }
        if (bottomContent != null) {
            actionSheetListDialog.setBottomContent(bottomContent)
        }
        actionSheetListDialog.show()
    }

    /** An option sheet whose pick becomes the row's value (item.value) before typeChange runs. */
    fun showOptionPicker(
        options: List<ActionSheetListDialog.ItemInfo>,
        option: OptionItem,
        typeChange: () -> Unit
    ) {
        showActionSheet(options, option, {
            option.value = option.selectedValue
            typeChange()
        })
    }

    /**
     * Asks for a name in a PasswordDialog prefilled with the row's value, with name as the maximum
     * length and hint as the dialog title. A blank or null entry shows a toast and opens a new
     * dialog with the same arguments, so it repeats until a non-blank name is confirmed or the
     * dialog is cancelled. An accepted name goes to selectedValue, not value, before typeChange
     * runs.
     */
    fun showNameInputDialog(
        option: OptionItem,
        name: Int?,
        hint: Int,
        typeChange: () -> Unit
    ) {
        // Without a context nothing is shown and typeChange does not run.
        val context = mView.getContext() ?: return
        val passwordDialog = PasswordDialog(context, object : PasswordDialog.OnInputListener {
            override fun onInput(value: String?) {
                if (value == null || value.isBlank()) {
                    mView.showToast(R.string.kErrorDeviceNameNull)
                    showNameInputDialog(option, name, hint, typeChange)
                } else {
                    option.selectedValue = value
                    typeChange()
                }
            }

            override fun cancel() {
                //unused
            }

        })
        passwordDialog.dialog.setTitle(hint)
        passwordDialog.setCancelText(R.string.hc_public_cancel)
        passwordDialog.setConfirmText(R.string.hc_public_ok)
        passwordDialog.setHint(R.string.hint_input_name)
        passwordDialog.setMaxLength(name)
        passwordDialog.create()
        passwordDialog.show(option.value)
    }

    /**
     * Takes the trigger number from the picked first-column name. The PIRCAM item is copied so
     * pircamItem itself stays as loaded; a name that is not an integer sets triggerNum to null,
     * and with no pircamItem nothing happens.
     */
    private fun onPircamTriggerNumSelected(
        names: List<String>, option: OptionItem,
        options1: Int, options2: Int, options3: Int, v: View?
    ) {
        val pircam = pircamItem?.copy()
        pircam?.triggerNum = names[options1].toIntOrNull()
        if (pircam != null) {
            onPircamSelected(pircam, option)
        }
    }

    fun showMessage(content: String) {
        mView.showToast(content)
    }

    /**
     * Shows a one-column wheel of names with the row's current value preselected by its position
     * in names. A confirmed pick goes through onListItemClicked, which stores the chosen name in
     * selectedValue and runs typeChange. title is a string resource id.
     */
    fun showPickerDialog(
        names: List<String>,
        option: OptionItem,
        typeChange: () -> Unit,
        title: Int
    ) {
        val context = mView.getContext()!!
        val tpl = OnOptionsSelectListener { options1, options2, options3, v ->
            onListItemClicked(option, names, typeChange, options1, options2, options3, v)
        }
        val builder = PickerOptions(PickerOptions.TYPE_PICKER_OPTIONS)
        builder.context = context
        builder.optionsSelectListener = tpl
        builder.textContentCancel = getStringRes(R.string.hc_public_cancel)
        builder.textContentConfirm = getStringRes(R.string.hc_public_ok)
        val optionsPickerView = OptionsPickerView<String>(builder)
        optionsPickerView.setTitleText(getStringRes(title))
        optionsPickerView.setPicker(names, null, null)
        // indexOf gives -1 when the current value is not among the names.
        optionsPickerView.setSelectOptions(names.indexOf(option.value))
        optionsPickerView.show()
    }

    /**
     * Only the first column index is used, as the wheel has one column.
     */
    private fun onListItemClicked(
        option: OptionItem, names: List<String>, typeChange: () -> Unit,
        options1: Int, options2: Int, options3: Int, v: View?
    ) {
        option.selectedValue = names[options1]
        typeChange()
    }

    /**
     * Inserts chime type row 67 into the view list at index; a value ChimeTypeEnum does not know
     * shows as an empty string through getStringRes(null).
     */
    fun addChimeTypeOption(index: Int, value: String) {
        val type = ChimeTypeEnum.Companion.getType(value)
        mView.getOptionList().add(
            index,
            OptionItem.textItem(
                67,
                R.string.axiom_ChimeType,
                getStringRes(type?.resId),
                false
            )
        )
    }

    /**
     * 重新生成外接输入的名称、类型、脉冲时间和脉冲次数选项
     */
    fun buildInputOptions(
        options: MutableList<OptionItem>, count: Int, inputItem: InputItem?,
        externalContactType: Int
    ) {
        // Old rows with the four ids for this contact are dropped; then, for an enabled input, the
        // name, type and, in customize mode, interval and count rows are inserted after position
        // count.
        val pulseCountOptionId: Int
        val pulseIntervalOptionId: Int
        val typeOptionId: Int
        val zoneOptionId: Int
        // Each external contact type maps to its own four row ids, e.g. 201 gives type 202, pulse
        // count 203, pulse interval 204 and name 205. Any other type maps all four to 0, so rows
        // with id 0 are removed and the new rows get id 0.
        when (externalContactType) {
            201 -> {
                pulseCountOptionId = 203
                pulseIntervalOptionId = 204
                typeOptionId = 202
                zoneOptionId = 205
            }
            206 -> {
                pulseCountOptionId = 208
                pulseIntervalOptionId = 209
                typeOptionId = 207
                zoneOptionId = 214
            }
            902 -> {
                pulseCountOptionId = 904
                pulseIntervalOptionId = 905
                typeOptionId = 903
                zoneOptionId = 918
            }
            906 -> {
                pulseCountOptionId = 908
                pulseIntervalOptionId = 909
                typeOptionId = 907
                zoneOptionId = 919
            }
            1203 -> {
                pulseCountOptionId = 1205
                pulseIntervalOptionId = 1206
                typeOptionId = 1204
                zoneOptionId = 1213
            }
            1207 -> {
                pulseCountOptionId = 1209
                pulseIntervalOptionId = 1210
                typeOptionId = 1208
                zoneOptionId = 1214
            }
            else -> {
                zoneOptionId = 0;typeOptionId = 0;pulseIntervalOptionId = 0;
                pulseCountOptionId = 0
            }
        }
        // 原来的先删除，然后在生成zone,type,interval
        options.removeAll { it.optionId == typeOptionId ||
                it.optionId == pulseCountOptionId ||
                it.optionId == zoneOptionId ||
                it.optionId == pulseIntervalOptionId }
        if (inputItem != null && inputItem.enabled == true) {
            // index starts at count and is pre-incremented, so the first new row lands at count +
            // 1; with count 5, a named input in customize mode fills positions 6, 7, 8 and 9.
            var index = count
            if (inputItem.name != null) {
                // Without an inputZoneID the name is a plain text row; with one it is built with
                // the first constructor argument 3, as the test rows are, and its id set
                // afterwards.
                val zoneOption = if (inputItem.inputZoneID == null) {
                    OptionItem.textItem(
                        zoneOptionId,
                        R.string.vis_scene_mode_custom,
                        inputItem.name
                    )
                } else {
                    OptionItem(3, R.string.vis_scene_mode_custom,
                        inputItem.name!!, false, "").let {
                        it.optionId = zoneOptionId
                        it
                    }
                }
                options.add(++index, zoneOption)
            }
            val typeOption = OptionItem.textItem(
                typeOptionId,
                R.string.ax2_external_contact_type,
                getStringRes(InputModeEnum.Companion.getType(inputItem.mode)?.resId)
            )
            options.add(++index, typeOption)
            // Only customize mode shows pulse time and count; the time shows 0 when timeout is
            // null and the count is empty when pulseNum is null.
            if (inputItem.mode == "customize") {
                val pulseIntervalOption = OptionItem.textItem(
                    pulseIntervalOptionId,
                    R.string.ax2_pulse_time,
                    StringUtils.formatInt(inputItem.timeout ?: 0)
                )
                options.add(++index, pulseIntervalOption)
                val pulseCountOption = OptionItem.textItem(
                    pulseCountOptionId,
                    R.string.ax2_pulse_count,
                    inputItem.pulseNum?.toString() ?: ""
                )
                options.add(++index, pulseCountOption)
            }
        }
    }

    /**
     * 生成旁路选项
     */
    fun addBypassOption(options: MutableList<OptionItem>) {
        // The bypass row 13 is appended at the end with its state from the view; buildZoneOptions
        // later passes it to updateBypassOption.
        val optionBypass = OptionItem.switchItem(
            13, R.string.event_zone_bypass, mView.isBypassEnabled()
        )
        optionBypass.iconRes = R.drawable.axiom2_action_bypass
        options.add(optionBypass)
    }

    /**
     * Inserts status row 75 at index; its text comes from zoneStatusCfg through
     * ZoneTriggerStatusType.
     */
    fun addZoneTriggerStatusOption(index: Int, zoneStatusCfg: String) {
        mView.getOptionList().add(
            index,
            OptionItem.textItem(
                75,
                R.string.key_zone_trigger_status_type,
                getStringRes(ZoneTriggerStatusType.getZoneType(zoneStatusCfg).resId)
            )
        )
    }

    /**
     * Regenerates the zone parameter rows for the zone type held by optionItem. It removes each
     * row with id 61 to 99 or id 24, picks an anchor position, then inserts each supported row in
     * a fixed order, pre-incrementing index so each lands after the last. Support comes from
     * ZoneProperty.supportProperty with the zone capability and type, from the detector capability
     * fields and, for most rows, from parameterConfigEnabled. Finally the bypass row, if present,
     * is handed to the view.
     */
    fun buildZoneOptions(optionItem: OptionItem, options: MutableList<OptionItem>) {
        // 先删除原有的防区参数选项
        options.removeAll {
            (it.optionId ?: 0) in 61..99 || (it.optionId ?: 0) == 24
        }
        var index: Int
        // Without parameter permission rows go after the related device type row, or after the
        // zone number row when that one is missing or first. If neither is found index stays -1
        // and the first new row goes to position 0.
        if (!parameterConfigEnabled) {
            index = options.indexOfFirst { option ->
                option.titleRes == R.string.ax2_related_device_type
            }
            if (index <= 0) {
                index = options.indexOfFirst { option ->
                    option.titleRes == R.string.ax2_zone_number
                }
            }
        } else {
            // With permission the rows follow the zone type row itself.
            index = options.indexOf(optionItem)
        }
        // Without a loaded config only the removal above and the bypass update take place.
        zoneConfigResp?.also { zoneConfig ->
            val zoneCapInfo = zoneCapInfo
            // The delay rows come as a group: entry delay 61, exit delay 62 and stay arm delay 77,
            // plus timer restart 80 when the config has the flag and the external capability is
            // either absent or supports it.
            if (ZoneProperty.supportProperty(
                    zoneCapInfo, optionItem.zoneType,
                    ZoneProperty.delayTime
                ) && parameterConfigEnabled
            ) {
                val inOption = OptionItem.textItem(
                    61,
                    R.string.ax2_status_label_in_delay_time,
                    StringUtils.formatInt(
                        zoneConfig.enterDelay ?: 0
                    )
                )
                options.add(++index, inOption)
                // The warning is set after insertion on the same object; an entry delay above 45,
                // e.g. 50, warns.
                inOption.warning = if ((zoneConfig.enterDelay ?: 0) > 45) {
                    getStringRes(R.string.ax2_device_en_delay_time_alert)
                } else null
                options.add(
                    ++index,
                    OptionItem.textItem(
                        62,
                        R.string.ax2_status_label_out_delay_time,
                        StringUtils.formatInt(
                            zoneConfig.exitDelay ?: 0
                        )
                    )
                )
                options.add(
                    ++index,
                    OptionItem.textItem(
                        77,
                        R.string.ax2_zone_stay_arm_delay_time,
                        StringUtils.formatInt(
                            zoneConfig.stayArmDelayTime ?: 0
                        )
                    )
                )
                val externalCap = transmitterExternalDetectorCapResp
                if ((externalCap?.isSupportTimeRestart == true && zoneConfig.timeRestartEnabled != null) ||
                    (transmitterExternalDetectorCapResp == null && zoneConfig.timeRestartEnabled != null)
                ) {
                    options.add(
                        ++index,
                        OptionItem.switchItem(
                            80,
                            R.string.ax2_timer_with_restart,
                            zoneConfig.timeRestartEnabled
                        )
                    )
                }
            }
            // Timeout rows: value 63 and type 64; an unknown timeoutType shows an empty value.
            if (ZoneProperty.supportProperty(zoneCapInfo, optionItem.zoneType, ZoneProperty.timeout) &&
                parameterConfigEnabled
            ) {
                options.add(
                    ++index,
                    OptionItem.textItem(
                        63,
                        R.string.ax2_RetryTimeoutPeriod, StringUtils.formatInt(zoneConfig.timeout ?: 0)
                    )
                )
                options.add(
                    ++index, OptionItem.textItem(
                        64,
                        R.string.axiom_timeoutType,
                        getStringRes(TimeoutTypeEnum.Companion.getType(zoneConfig.timeoutType)?.resId)
                    )
                )
            }
            // 单防区键盘布撤防触发模式 & 状态
            if (ZoneProperty.supportProperty(
                    zoneCapInfo, optionItem.zoneType,
                    ZoneProperty.newKeyZoneTriggerTypeCfg
                )
            ) {
                // Trigger type rows are not gated on parameterConfigEnabled; status row 75 follows
                // only for the ZoneStatus type.
                val newKeyZoneTriggerTypeCfg = zoneConfig.newKeyZoneTriggerTypeCfg
                val typeOption =
                    ZoneTriggerStatusType.getZoneType(newKeyZoneTriggerTypeCfg)
                options.add(
                    ++index,
                    OptionItem.textItem(
                        74,
                        R.string.key_zone_trigger_type,
                        getStringRes(typeOption.resId)
                    )
                )
                // index is advanced first so the status row sits right after row 74 and later rows
                // go after it.
                if (typeOption == ZoneTriggerStatusType.ZoneStatus) {
                    index++
                    addZoneTriggerStatusOption(index, zoneConfig.zoneStatusCfg ?: "")
                }
            }

            // Final door exit row 79 needs a non-null flag in the config and, when an external
            // capability exists, its support flag; the value is the text on or off.
            if (ZoneProperty.supportProperty(
                    zoneCapInfo,
                    optionItem.zoneType,
                    ZoneProperty.finalDoorExit
                ) && parameterConfigEnabled && zoneConfig.finalDoorExitEnabled != null
            ) {
                val externalCap = transmitterExternalDetectorCapResp
                if (externalCap == null || externalCap.isSupportFinalDoorExit == true) {
                    options.add(
                        ++index, OptionItem(
                            2,
                            R.string.ax2_final_door_exit_label,
                            if (zoneConfig.finalDoorExitEnabled == true) "on" else "off",
                            true,
                            getStringRes(R.string.ax2_final_door_exit_tip)
                        ).apply {
                            optionId = 79
                        }
                    )
                }
            }

            // Switch 82 needs the capability to carry reportSendDelayTimeEnabled and the config to
            // carry a value; it warns while the switch is off.
            if (ZoneProperty.supportProperty(zoneCapInfo, optionItem.zoneType, ZoneProperty.reportSendDelay)
                && parameterConfigEnabled
                && zoneCapInfo?.reportSendDelayTimeEnabled != null
            ) {

                val enable = zoneConfig.reportSendDelayTimeEnabled
                if (enable != null) {
                    val inOption = OptionItem.switchItem(
                        82,
                        R.string.ax2_warning_time_enabled,
                        enable
                    )
                    inOption.warning = if (zoneConfig.reportSendDelayTimeEnabled == true) {
                        null
                    } else {
                        getStringRes(R.string.ax2_arm_fault_en)
                    }
                    options.add(++index, inOption)
                }
            }

            // Time row 78 needs a time in the config and a switch that is not explicitly false, so
            // a null switch with a time shows the time row alone.
            if (ZoneProperty.supportProperty(zoneCapInfo, optionItem.zoneType, ZoneProperty.reportSendDelay)
                && zoneConfig.reportSendDelayTime != null && parameterConfigEnabled && zoneConfig.reportSendDelayTimeEnabled != false
            ) {
                val inOption = OptionItem(
                    1,
                    R.string.ax2_warning_time_name,
                    StringUtils.formatInt(zoneConfig.reportSendDelayTime ?: 0) ?: "",
                    true,
                    getStringRes(R.string.ax2_warning_description_tip)
                ).apply {
                    optionId = 78
                }
                options.add(++index, inOption)
            }
            // Stay-away bypass row 65 takes on or off text from stayAwayEnabled, with null shown
            // as off.
            if (ZoneProperty.supportProperty(
                    zoneCapInfo, optionItem.zoneType, ZoneProperty.awayBypass
                ) && parameterConfigEnabled
            ) {
                val inOption = OptionItem(
                    2,
                    R.string.ax2_stay_away_bypass,
                    if (zoneConfig.stayAwayEnabled == true) "on" else "off",
                    false,
                    getStringRes(R.string.home_defend_bypass_tip)
                ).apply {
                    optionId = 65
                }
                options.add(++index, inOption)
            }
            if (ZoneProperty.supportProperty(
                    zoneCapInfo, optionItem.zoneType, ZoneProperty.armNoBypass
                ) && parameterConfigEnabled
            ) {
                options.add(
                    ++index,
                    OptionItem.switchItem(
                        76,
                        R.string.ax2_zone_forbid_bypass_on_arming,
                        zoneConfig.armNoBypassEnabled
                    )
                )
            }
            // Chime row 66 is hidden when a CO, smoke or heat capability marks chime unsupported,
            // and is not gated on parameterConfigEnabled. With chime on, type row 67 follows, then
            // keypad row 81 when the capability lists keypads; refreshOptionList's 66 branch
            // relies on this order.
            if (coCap?.isNotSupportChimeEnabled != true &&
                wirelessSmokeCap?.isNotSupportChimeEnabled != true &&
                heatDetectorCap?.isNotSupportChimeEnabled != true &&
                ZoneProperty.supportProperty(
                    zoneCapInfo, optionItem.zoneType, ZoneProperty.chime
                )
            ) {
                options.add(
                    ++index, OptionItem.switchItem(
                        66,
                        R.string.door_bell_ability,
                        zoneConfig.chimeEnabled
                    )
                )
                if (zoneConfig.chimeEnabled == true) {
                    addChimeTypeOption(++index, zoneConfig.chimeWarningType ?: "")
                    // 支持键盘布撤时才显示
                    if (zoneCapInfo?.supportLinkageKeypadList != null) {
                        options.add(
                            ++index, OptionItem.textItem(
                                81,
                                R.string.ax2_chime_related_keypad,
                                getLinkageKeypadText()
                            )
                        )
                    }
                }
            }
            //静音报警
            if (ZoneProperty.supportProperty(
                    zoneCapInfo, optionItem.zoneType, ZoneProperty.silent
                )
            ) {
                // Silent alarm row 68 depends only on the zone property.
                options.add(
                    ++index,
                    OptionItem.switchItem(
                        68,
                        R.string.ax2_setting_label_silent_alarm,
                        zoneConfig.silentEnabled
                    )
                )
            }
            // 警号延时
            if (zoneCapInfo?.sirenDelayTime?.opt != null && parameterConfigEnabled) {
                // Siren delay row 24 needs the capability's opt and a value in the config; 24 lies
                // outside 61 to 99, so the removal at the top names it separately.
                val panicCap = panicButtonCap
                val smokeCap = wirelessSmokeCap
                val heatCap = heatDetectorCap
                val coDetectorCap = coCap
                val externalCap = transmitterExternalDetectorCapResp
                // The first non-null capability decides, in the order panic, smoke, heat, CO,
                // external. A panic or smoke type without a matching entry shows the row, as
                // does no capability at all.
                val supportSirenDelay = when {
                    // For example a panic capability whose panicButtonTypeList is null yields null
                    // != true, which shows the row.
                    panicCap != null -> panicCap.panicButtonTypeList?.firstOrNull {
                        it.panicButtonType == panicButtonItem?.panicButtonType
                    }?.isNotSupportSirenDelayTime != true
                    smokeCap != null -> smokeCap.smokeTypeList?.firstOrNull {
                        it.smokeType == wirelessSmokeItem?.smokeType
                    }?.isNotSupportSirenDelayTime != true
                    heatCap != null -> heatCap.isNotSupportSirenDelayTime != true
                    coDetectorCap != null -> coDetectorCap.isNotSupportSirenDelayTime != true
                    externalCap != null -> externalCap.isNotSupportSirenDelayTime != true
                    else -> true
                }
                if (supportSirenDelay) {
                    val sirenDelayTime = zoneConfig.sirenDelayTime
                    if (sirenDelayTime != null) {
                        options.add(
                            ++index,
                            OptionItem.textItem(
                                24,
                                R.string.ax2_zone_sounder_delay_time,
                                StringUtils.formatInt(sirenDelayTime)
                            )
                        )
                    }
                }
            }
            // 检测时间
            if (zoneCapInfo?.CheckTimeList != null && parameterConfigEnabled) {
                // Matches the entry by detectorType's value; with detectorType null only an entry
                // with a null detectorType matches. A check time of 12 shows as 12 h.
                val checkTimeItem = zoneCapInfo?.CheckTimeList?.firstOrNull {
                    it.detectorType == detectorType?.value
                }
                if (checkTimeItem != null) {
                    options.add(
                        ++index,
                        OptionItem.textItem(
                            69,
                            R.string.axiom_Device_CheckTime,
                            if (zoneConfig.checkTime == null) "" else "${zoneConfig.checkTime} h"
                        )
                    )
                }
            }
            // 双触发
            if (ZoneProperty.supportProperty(
                    zoneCapInfo, optionItem.zoneType, ZoneProperty.doubleKnock
                )
            ) {
                // Double knock is left out for the PIRCAM and 180 panoramic detector types.
                val type = detectorType
                if ((type != DetectorType.PIRCAM_DETECTOR && type != DetectorType.WIRELESS_180_PANORAMIC_DETECTOR) &&
                    parameterConfigEnabled
                ) {
                    val panicCap = panicButtonCap
                    val smokeCap = wirelessSmokeCap
                    val temperatureCap = temperatureHumidityDetectorCap
                    val externalCap = transmitterExternalDetectorCapResp
                    // Unlike siren delay, the first non-null capability must report
                    // isSupportDoubleKnock true; a panic or smoke type with no matching entry
                    // hides the rows, while no capability at all shows them.
                    val supportDoubleKnock = when {
                        panicCap != null -> panicCap.panicButtonTypeList?.firstOrNull {
                            it.panicButtonType == panicButtonItem?.panicButtonType
                        }?.isSupportDoubleKnock == true
                        smokeCap != null -> smokeCap.smokeTypeList?.firstOrNull {
                            it.smokeType == wirelessSmokeItem?.smokeType
                        }?.isSupportDoubleKnock == true
                        temperatureCap != null -> temperatureCap.isSupportDoubleKnock == true
                        externalCap != null -> externalCap.isSupportDoubleKnock == true
                        else -> true
                    }
                    if (supportDoubleKnock) {
                        val doubleKnockEnabled = zoneConfig.doubleKnockEnabled
                        if (doubleKnockEnabled != null) {
                            options.add(
                                ++index, OptionItem.switchItem(
                                    70,
                                    R.string.ax2_double_knock,
                                    doubleKnockEnabled
                                )
                            )
                            // Time row 71 follows only when double knock is on, matching
                            // refreshOptionList's 70 branch.
                            if (zoneConfig.doubleKnockEnabled == true) {
                                options.add(
                                    ++index, OptionItem(
                                        1,
                                        R.string.ax2_double_knock_time,
                                        zoneConfig.getDoubleKnockTimeStr() ?: "",
                                        true,
                                        getFormattedString(
                                            R.string.ax2_double_knock_tip,
                                            zoneConfig.getDoubleKnockTimeStr()
                                        )
                                    ).apply {
                                        optionId = 71
                                    }
                                )
                            }
                        }
                    }
                }
            }

            //跨防区报警
            if (ZoneProperty.supportProperty(
                    zoneCapInfo, optionItem.zoneType, ZoneProperty.crossZoneCfg
                )
                && parameterConfigEnabled
            ) {
                val panicCap = panicButtonCap
                val smokeCap = wirelessSmokeCap
                val waterCap = waterLeakCap
                val glassBreakCap = wirelessGlassBreakCap
                val temperatureCap = temperatureHumidityDetectorCap
                val externalCap = transmitterExternalDetectorCapResp
                // Checked in the order panic, smoke, water leak, glass break, temperature,
                // external; a missing flag or a missing type entry allows the row.
                val supportCrossZone = when {
                    panicCap != null -> panicCap.panicButtonTypeList?.firstOrNull {
                        it.panicButtonType == panicButtonItem?.panicButtonType
                    }?.isNotSupportCrossZoneCfg != true
                    smokeCap != null -> smokeCap.smokeTypeList?.firstOrNull {
                        it.smokeType == wirelessSmokeItem?.smokeType
                    }?.isNotSupportCrossZoneCfg != true
                    waterCap != null -> waterCap.isNotSupportCrossZoneCfg != true
                    waterCap != null -> waterCap.isNotSupportCrossZoneCfg != true
                    glassBreakCap != null -> glassBreakCap.isNotSupportCrossZoneCfg != true
                    temperatureCap != null -> temperatureCap.isNotSupportCrossZoneCfg != true
                    externalCap != null -> externalCap.isNotSupportCrossZoneCfg != true
                    else -> true
                }
                // Row 72 names the first associated zone, else the first linked device, else
                // getDeviceName(-1), which is not_link.
                if (supportCrossZone) {
                    val crossIndex: Int
                    if ((zoneConfig.crossZoneInfo.associateZoneCfg?.size ?: 0) > 0) {
                        crossIndex = index + 1
                        options.add(
                            crossIndex, OptionItem.textItem(
                                72,
                                R.string.ax2_cross_zone,
                                getZoneName(zoneConfig.crossZoneInfo.associateZoneCfg[0])
                            )
                        )
                    } else if ((zoneConfig.crossZoneInfo.linkageChannelID?.size ?: 0) > 0) {
                        crossIndex = index + 1
                        options.add(
                            crossIndex, OptionItem.textItem(
                                72,
                                R.string.ax2_cross_zone,
                                getDeviceName(zoneConfig.crossZoneInfo.linkageChannelID[0])
                            )
                        )
                    } else {
                        crossIndex = index + 1
                        options.add(
                            crossIndex, OptionItem.textItem(
                                72,
                                R.string.ax2_cross_zone,
                                getDeviceName(-1)
                            )
                        )
                    }
                    // The interval row 73 follows only when some zone or device is linked,
                    // matching refreshOptionList's 72 branch. index is not advanced past these
                    // rows, which are the last ones inserted.
                    if ((zoneConfig.crossZoneInfo.associateZoneCfg?.size ?: 0) > 0 ||
                        (zoneConfig.crossZoneInfo.linkageChannelID?.size ?: 0) > 0
                    ) {
                        options.add(
                            crossIndex + 1, OptionItem.textItem(
                                73,
                                R.string.ax2_combined_time_interval,
                                StringUtils.formatInt(zoneConfig.crossZoneInfo.associateTime)
                            )
                        )
                    }
                }
            }
        }
        // The bypass row is searched anywhere in the list, so the view can update it after the
        // rebuild.
        val bypassItem = options.firstOrNull { it.optionId == 13 }
        if (bypassItem != null) {
            mView.updateBypassOption(bypassItem)
        }
    }

    /**
     * Appends test rows at the end of the list: signal test 11, zone test 12 and remote test 12,
     * each only for a true flag and when the test condition holds; find-me 14 needs only its flag.
     */
    fun addTestOptions(
        options: MutableList<OptionItem>, signalTest: Boolean?, zoneTest: Boolean?,
        findMeTestEnable: Boolean?, remoteTest: Boolean? = null
    ) {
        // Here a missing remote permission counts as false, unlike parameterConfigEnabled where it
        // counts as true; app type 2 allows the tests regardless of permission.
        val parameterConfig = AppSession.getInstance().getRemotePermission()?.parameterConfig ?: false
        // 有参数配置权限或 appType 为 2 时显示测试项
        val isSingleApp =
            parameterConfig || ARouter.getInstance().navigation(Axiom2Service::class.java).getAppType() == 2
        if (signalTest == true && isSingleApp) {
            val inOption = OptionItem(
                3,
                R.string.ax2_singal_test,
                "",
                false,
                ""
            ).apply {
                optionId = 11
                iconRes = R.drawable.icon_status_mobile_sign_test
            }
            options.add(inOption)
        }
        if (zoneTest == true && isSingleApp) {
            val inOption = OptionItem(
                3,
                R.string.ax2_zone_test,
                "",
                false,
                ""
            ).apply {
                optionId = 12
                iconRes = R.drawable.icon_title_list_defence_test
            }
            options.add(inOption)
        }

        if (remoteTest == true && isSingleApp) {
            val inOption = OptionItem(
                3,
                R.string.ax2_detector_remote_test_label,
                "",
                false,
                ""
            ).apply {
                optionId = 12
                iconRes = R.drawable.icon_title_list_remote_test
            }
            options.add(inOption)
        }
        if (findMeTestEnable == true) {
            val inOption = OptionItem(
                3,
                R.string.ax2_findme_test,
                "",
                false,
                ""
            ).apply {
                optionId = 14
                iconRes = R.drawable.axiom2_icon_device_find_me
            }
            options.add(inOption)
        }
    }

    /**
     * Joins the names of the keypads in relatedKeypadNo with commas, looked up in
     * DeviceListHolder.keypadList; an unknown id shows the keypad label followed by the id. For
     * ids 1 and 3 with only 1 known as Hall, the text is Hall, a comma, then the label with 3. No
     * ids give the none string.
     */
    fun getLinkageKeypadText(): String {
        val str = StringBuilder()
        zoneConfigResp?.relatedKeypadNo?.forEach { id ->
            if (str.isNotEmpty()) {
                str.append(",")
            }
            val name = DeviceListHolder.keypadList.firstOrNull {
                it.id == id
            }?.name ?: "${getStringRes(R.string.ax2_keypad_receiver)} $id"
            str.append(name)
        }
        return str.toString().ifEmpty { getStringRes(R.string.ax2_none) }
    }

    /**
     * Describes the linked subsystems. The transmitter's list wins over the zone config's. The
     * total is the largest max from zone, external and transmitter capabilities, 0 when none are
     * set. An empty list reads not related, a list as long as the total reads all partitions, and
     * anything else is the names joined by commas.
     */
    open fun getLinkageSubsystemText(): String {
        val linkageSubSystem = transmitterResp?.linkageSubSystem
            ?: zoneConfigResp?.linkageSubSystem
        val zoneSubsysMax = zoneCapInfo?.subSystemNo?.max ?: 0
        val externalSubsysMax =
            transmitterExternalDetectorCapResp?.supportLinkageSubSystemList?.max ?: 0
        val wirelessSirenSubsysMax = transmitterCapResp?.linkageSubSystem?.max ?: 0
        // 从3个地方中取最大值
        val max = Math.max(wirelessSirenSubsysMax, Math.max(zoneSubsysMax, externalSubsysMax))

        val linkageText: String
        // With a total of 4, a list of four ids gives all partitions and [1, 2] gives two names; a
        // null list matches neither check and gives an empty string.
        if (linkageSubSystem?.isEmpty() == true) {
            linkageText = getStringRes(R.string.axiom_notRelated)
        } else if (linkageSubSystem?.size == max) {
            linkageText = getStringRes(R.string.axiom_AllPartition)
        } else {
            val areaString = StringBuilder()
            // A subsystem without a session name is shown through subsystem_name_format with its
            // id.
            linkageSubSystem?.forEach {
                // 子系统内容
                val subSysName = AppSession.getInstance().getSubsystemName(it)
                    ?: getFormattedString(R.string.subsystem_name_format, it)
                if (areaString.isNotEmpty()) {
                    areaString.append(",")
                }
                areaString.append(subSysName)
            }
            linkageText = areaString.toString()
        }
        return linkageText
    }

    /**
     * -1 means not linked. A zone missing from zoneStatusMap is named with zone_name_format and
     * its number plus one, so zone 0 shows as 1; a known zone with a null name gives an empty
     * string.
     */
    fun getZoneName(zoneNo: Int): String {
        if (zoneNo == -1) {
            return getStringRes(R.string.not_link)
        } else {
            val zoneStatus = AppSession.getInstance().zoneStatusMap[zoneNo]
            return if (zoneStatus == null) {
                getFormattedString(R.string.zone_name_format, zoneNo + 1)
            } else {
                zoneStatus.name ?: ""
            }
        }
    }

    /**
     * -1 and ids missing from linkageDeviceList both give not_link; a known device with a null
     * name gives an empty string.
     */
    fun getDeviceName(deviceId: Int): String {
        if (deviceId == -1) {
            return getStringRes(R.string.not_link)
        } else {
            val deviceInfo = DeviceListHolder.linkageDeviceList.find { deviceInfo ->
                deviceInfo.id == deviceId
            }
            return if (deviceInfo == null) {
                getStringRes(R.string.not_link)
            } else {
                deviceInfo.name ?: ""
            }
        }
    }

    /**
     * Returns an empty string without a context or for a null or 0 id, so enum lookups that found
     * nothing display nothing.
     */
    fun getStringRes(id: Int?): String {
        return mView.getContext()?.run {
            if (id == null || id == 0) "" else getString(id)
        } ?: ""
    }

    /**
     * Also empty when the argument is null, e.g. the double knock tip when no time text exists.
     */
    fun getFormattedString(id: Int?, arg: Any?): String {
        return mView.getContext()?.run {
            if (id == null || id == 0 || arg == null) "" else getString(id, arg)
        } ?: ""
    }

    /**
     * Joins names for the zone numbers with commas, using zone_name_format with number plus one
     * for zones not in zoneStatusMap. The trailing comma is removed; a null or empty list gives
     * not_link.
     */
    fun getZoneNames(zoneList: List<Int>?): String {
        val zoneNames = StringBuilder()
        zoneList?.forEach {
            val zoneInfo = AppSession.getInstance().zoneStatusMap[it]
            zoneNames.append(
                if (zoneInfo == null) getFormattedString(R.string.zone_name_format, it + 1) else zoneInfo.name
            ).append(",")
        }
        if (zoneNames.isNotBlank()) {
            zoneNames.deleteCharAt(zoneNames.length - 1)
            return zoneNames.toString()
        }
        return getStringRes(R.string.not_link)
    }

    /**
     * Appends link rows at the end of the list. If the capability supports PIRCAM linking and the
     * config links zones, only row 26 with those zone names is added. Otherwise camera row 23 and
     * PIRCAM row 26 are added unlinked, each when the capability supports it, which is the state
     * refreshOptionList's 26 branch restores.
     */
    fun addRelatedZoneOptions(
        zoneConfig: ZoneConfigResp,
        zoneCapInfo: ZoneCapInfo?,
        options: MutableList<OptionItem>
    ) {

        if (zoneCapInfo?.relatedPIRCAM != null &&
            zoneConfig.relatedPIRCAM?.linkageZone?.isNotEmpty() == true
        ) {
            val zoneLinked = zoneConfig.relatedPIRCAM?.linkageZone
            options.add(
                OptionItem.textItem(
                    26,
                    R.string.ax2_link_pircam_label,
                    getZoneNames(zoneLinked)
                )
            )
            return
        }
        if (zoneCapInfo?.RelatedChan != null) {
            val cameraLinkOption = OptionItem.textItem(
                23,
                R.string.host_association_ipc,
                getStringRes(R.string.not_link)
            )
            options.add(cameraLinkOption)
        }
        if (zoneCapInfo?.relatedPIRCAM != null) {
            options.add(
                OptionItem.textItem(
                    26,
                    R.string.ax2_link_pircam_label,
                    getStringRes(R.string.not_link)
                )
            )
        }
    }

    /**
     * Loads what the screen needs in one merged request: the camera list for app type 2, the host
     * capability when not cached, the zone capability when none is found, the zone config unless
     * skipped, this zone's status when asked, the subsystem config, and whatever prepareRequests
     * adds. Results come in any order, so onNext only stores them and onComplete drives the view.
     */
    override fun loadZoneSetting(detectorType: DetectorType?, alarmStatus: Boolean, wiredMode: Boolean) {
        mView.showWaitingDialog()
        this.detectorType = detectorType
        needAlarmStatus = alarmStatus
        this.wiredMode = wiredMode
        val requests = ArrayList<Observable<Any>>()
        val axiom2Service = ARouter.getInstance().navigation(Axiom2Service::class.java)
        if (axiom2Service.getAppType() == 2) {
            // Its result reaches handleExtraResult unless its type is one matched in onNext.
            requests.add(axiom2Service.getAllHCCameraList() as Observable<Any>)
        }
        // 同样的能力集来源，取缓存
        hostConfigCap = IsapiDataCache.cache[HostConfigCapResp::class.java.name] as HostConfigCapResp?
        if (hostConfigCap == null) {
            // Requested only when IsapiDataCache has no host capability; onNext stores the result.
            requests.add(
                Axiom2HttpUtil
                    .getHostConfigCap(deviceSerial) as Observable<Any>
            )
        }

        // Decided from the cached host capability only: when it is not cached, hostConfigCap is
        // still null here, so this load takes the ZoneCapResp path and, with no cached zone
        // capability, requests getZoneCap.
        val spt3Zone =
            hostConfigCap?.HostConfigCap?.isSptZoneAttrib ?: false
        if (spt3Zone) {
            if (zoneCapInfo == null) {
                // With zone attributes supported, the wired or wireless cached capability holds
                // zoneCapInfo.
                if (wiredMode) {
                    val wiredCap = IsapiDataCache.cache[WiredZoneCapInfo::class.java.name] as WiredZoneCapInfo?
                    if (wiredCap != null) {
                        zoneCapInfo = wiredCap.zoneCapInfo
                    }
                } else {
                    val wirelessCap =
                        IsapiDataCache.cache[WirelessZoneCapInfo::class.java.name] as WirelessZoneCapInfo?
                    if (wirelessCap != null) {
                        zoneCapInfo = wirelessCap.zoneCapInfo
                    }
                }
            }
        } else {
            val zoneCapResp = IsapiDataCache.cache[ZoneCapResp::class.java.name] as ZoneCapResp?
            if (zoneCapInfo == null && zoneCapResp != null) {
                // The combined response carries both parts; wiredMode picks WiredZonesCap or
                // ZonesCap.
                zoneCapInfo = if (wiredMode)
                    zoneCapResp.WiredZonesCap else zoneCapResp.ZonesCap
            }
        }
        if (zoneCapInfo == null) {
            // The endpoint choice again follows isSptZoneAttrib, passing wired or wireless as
            // text.
            if (hostConfigCap?.HostConfigCap?.isSptZoneAttrib == true) {
                requests.add(
                    Axiom2HttpUtil
                        .getZoneCapResp(deviceSerial, if (wiredMode) "wired" else "wireless") as Observable<Any>
                )
            } else {
                requests.add(
                    Axiom2HttpUtil
                        .getZoneCap(deviceSerial) as Observable<Any>
                )
            }
        }
        if (needZoneConfig) {
            requests.add(
                Axiom2HttpUtil
                    .getZoneConfigById(deviceSerial, zoneNo) as Observable<Any>
            )
        }
        // Reset so a skip set by a caller lasts for one load only.
        needZoneConfig = true
        // 报警状态
        var alarmZone: ZoneStatusResp? = null
        // Asks only for zone status, for this zone alone.
        if (alarmStatus) {
            val body = AlarmHostStatusCondInfo()
            body.alarmHostStatusCond = AlarmHostStatusCondInfo.AlarmHostStatusCond()
            body.alarmHostStatusCond?.zoneStatus = true
            val zones = ArrayList<Int>()
            zones.add(zoneNo)
            body.alarmHostStatusCond?.zoneNo = zones
            requests.add(Axiom2HttpUtil.getExternalDeviceStatus(deviceSerial, body) as Observable<Any>)
        }
        // Subsystem config is requested on every load; its list goes to the session.
        requests.add(Axiom2HttpUtil.getSubsysConfig(deviceSerial) as Observable<Any>)
        // Subclasses append their own requests before the merge.
        prepareRequests(requests, detectorType)

        // merge subscribes to all sources at once; the first error ends the stream, so onComplete
        // does not run and results already stored are not shown.
        val observable = Observable.merge(requests)
        subscribe(observable, object : Axiom2Subscriber<Any>(mView) {
            // After the base handling the waiting dialog closes and the view shows its failure
            // state.
            override fun onError(e: Throwable) {
                super.onError(e)
                mView.dismissWaitingDialog()
                mView.showLoadFailed()
            }

            override fun onNext(result: Any) {
                when (result) {
                    is ZoneCapResp -> {
                        // A fresh zone capability replaces any earlier one, with the same wired or
                        // wireless choice.
                        zoneCapInfo = if (wiredMode) result.WiredZonesCap else result.ZonesCap
                    }
                    is ZoneItemConfigInfo -> {
                        zoneConfigResp = result.Zone
                        // The ExtDevInfoEvent carries this zone's number and extendZoneNo from the
                        // new config.
                        if (needEventPost) {
                            needEventPost = false
                            EventBus.getDefault().post(
                                ExtDevInfoEvent(
                                    null,
                                    WiredDeviceTypeEnum.ZONE.type,
                                    zoneNo,
                                    false,
                                    zoneConfigResp?.extendZoneNo
                                )
                            )
                        }
                    }
                    is AlarmHostStatusResp -> {
                        // Only the first zone entry is read, as the request asked for this zone
                        // alone; it is also kept in zoneStatus.
                        alarmZone = result.alarmHostStatus?.zoneList?.get(0)?.Zone
                        zoneStatus = alarmZone
                    }
                    is SubsysConfigResp -> {
                        AppSession.getInstance().subsystemList = result.List
                    }
                    is HostConfigCapResp -> {
                        hostConfigCap = result
                    }
                    else -> {
                        // Results of other types, such as those from prepareRequests, go to the
                        // subclass hook.
                        handleExtraResult(result)
                    }
                }
            }

            // Runs only after each request succeeded: the view gets the status when asked, then
            // config and capability, then onOptionsUpdated sees the rows the view built, and the
            // list is redrawn last.
            override fun onComplete() {
                mView.dismissWaitingDialog()
                if (alarmStatus) {
                    mView.showZoneStatus(alarmZone)
                }
                // zoneConfigResp can still be null here when the config request was skipped and
                // nothing was loaded before.
                mView.showZoneConfig(zoneConfigResp, zoneCapInfo)
                onOptionsUpdated(mView.getOptionList())
                mView.refreshList()
            }

        })

    }

    /**
     * Loads the zone again with the given detector type, alarm-status flag and wired mode.
     */
    fun retryWithSettings(detectorType: DetectorType?, alarmStatus: Boolean, wiredMode: Boolean) {
        loadZoneSetting(detectorType, alarmStatus, wiredMode)
    }

    /** The zone's config as last loaded (zoneConfigResp). */
    val zoneInfo: ZoneConfigResp?
        get() = zoneConfigResp

    /** The zone's status as last loaded, when the load asked for it. */
    var zoneStatus: ZoneStatusResp? = null

    /** The screen this presenter works for (mView). */
    open fun getView(): DefendZoneSettingListContract.View? = mView

    fun reloadZoneData() {
        // Repeats the last load with the stored detector type, status flag and wired mode; before
        // any load these are null, false and false.
        loadZoneSetting(detectorType, needAlarmStatus, wiredMode)
    }

    /**
     * Hook run after the base requests are listed and before they are merged; results of requests
     * added here reach handleExtraResult.
     */
    open fun prepareRequests(
        requests: ArrayList<Observable<Any>>,
        detectorType: DetectorType?
    ) {
        // do nothing
    }

    /**
     * Receives each merged result whose type onNext does not match.
     */
    open fun handleExtraResult(result: Any) {
        //do nothing
    }

    /**
     * Called in onComplete after showZoneConfig, with the view's option list.
     */
    open fun onOptionsUpdated(optionList: MutableList<OptionItem>) {
        // do nothing
    }

    /**
     * Empty hook taking an edited wireless smoke item and its row.
     */
    open fun onWirelessSmokeSelected(wirelessSmoke: WirelessSmokeItem, item: OptionItem) {
    }

    open fun prepareTemperatureHumidityItem(temperatureHumidityDetector: TemperatureHumidityDetectorItem) {
    }

    /**
     * Called by refreshOptionList for option ids 1741 to 1771.
     */
    open fun addLinkOptionsDummy(zoneConfig: ZoneConfigResp, item: OptionItem, optionList: MutableList<OptionItem>) {

    }
    open fun onMagnetShockSelected(magneticShock: MagnetShockItem, item: OptionItem) {
    }

    /**
     * Called by onPircamTriggerNumSelected with an edited copy of pircamItem.
     */
    open fun onPircamSelected(pircam: PircamItem, item: OptionItem) {
    }

    open fun onHeatDetectorSelected(teatDetector: HeatDetectorItem, item: OptionItem) {
    }

    open fun onSlimMagneticContactSelected(slimMagneticContact: SlimMagneticContactItem, item: OptionItem) {
    }

    open fun onOutdoorSelected(outdoorItem: OutdoorResp, item: OptionItem) {
    }

    open fun onGlassBreakDetectorSelected(glassBreakDetector: GlassBreakDetectorItem, item: OptionItem) {
    }

    open fun onMagneticContactSelected(detector: MagneticContactItem, item: OptionItem) {
    }

    open fun onWaterLeakSelected(waterLeakItem: WaterLeakItem, item: OptionItem) {
    }

    open fun onWirelessGlassBreakSelected(wirelessGlassBreak: WirelessGlassBreakItem, item: OptionItem) {
    }

    open fun onIndoorDualTechSelected(
        indoorDualTechnologyDetector: IndoorDualTechnologyDetectorItem,
        item: OptionItem
    ) {
    }

    open fun onTransmitterSelected(
        transmitterItem: TransmitterResp,
        item: OptionItem?
    ) {
    }

    open fun onTemperatureHumiditySelected(
        temperatureHumidityDetector: TemperatureHumidityDetectorItem,
        item: OptionItem
    ) {
    }

    open fun onCurtainInfraredSelected(curtainInfraredDetector: CurtainInfraredDetectorItem, item: OptionItem) {
    }

    open fun onPassiveInfraredSelected(passiveInfraredDetector: PassiveInfraredDetectorItem, item: OptionItem) {
    }
}
