/*
 * Gathers the device responses for the push notification settings screen and turns them into rows
 * for the view. onNext routes each emitted response by its concrete type: the cloud capability,
 * the current cloud settings and the phone list are stored on the presenter, and the time-filter
 * data goes to the presenter or the app session. onComplete then reads the stored capability and
 * settings together, builds a fresh CloudPushInfo of PushItemInfo rows, and passes it with the
 * phone list to the view. So every response must be emitted before completion, and an error ends
 * with a load-error screen instead.
 */
package unnamed

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.IsapiData
import com.hikvision.hikconnect.axiom2.http.bean.MessageSendPhoneAdvancedCap
import com.hikvision.hikconnect.axiom2.http.bean.MessageSendPhoneAdvancedListResp
import com.hikvision.hikconnect.axiom2.http.bean.SendCloudCapResp
import com.hikvision.hikconnect.axiom2.http.bean.SendCloudResp
import com.hikvision.hikconnect.axiom2.http.bean.ZoneAlarmTimeFilterCap
import com.hikvision.hikconnect.axiom2.http.bean.ZoneAlarmTimeFilterInfo
import com.hikvision.hikconnect.axiom2.setting.communication.push.PushContract
import com.hikvision.hikconnect.axiom2.setting.communication.push.PushPresenter
import com.hikvision.hikconnect.axiom2.setting.communication.push.model.CloudPushInfo
import com.hikvision.hikconnect.axiom2.setting.communication.push.model.PushItemInfo
import com.hikvision.hikconnect.axiom2.setting.communication.push.model.PushItemTypeEnum

/**
 * State is shared through the presenter: onNext writes presenter fields and onComplete reads them.
 * The view goes to the base class, while the UI calls here go through presenter.view.
 */
class PushSettingSubscriber(
    val presenter: PushPresenter,
    view: PushContract.PushView
) : Axiom2Subscriber<BaseResponseStatusResp>(view) {

    /**
     * Hides the waiting dialog through the presenter's view. onComplete calls this before it
     * builds any rows.
     */
    override fun dismissLoading() {
        presenter.view.dismissWaitingDialog()
    }

    override fun onNext(t: BaseResponseStatusResp) {
        // Dispatches on the runtime subtype, and a response of any other subtype has no effect. A
        // later response of the same type overwrites the earlier one.
        when (t) {
            is SendCloudCapResp -> {
                presenter.sendCloudCapResp = t
            }
            is SendCloudResp -> {
                presenter.sendCloudResp = t
            }
            is MessageSendPhoneAdvancedListResp -> {
                presenter.phoneListResp = t
            }
            is MessageSendPhoneAdvancedCap -> {
                // Kept for the phone tabs (message alert, phone notice) and onComplete, which read it there.
                IsapiDataCache.put(MessageSendPhoneAdvancedCap::class.java, t)
            }
            is ZoneAlarmTimeFilterCap -> {
                // Keeps only the nested interval filter config. If timeCfgCap is null, the
                // presenter field becomes null, and onComplete then copies that null into the call
                // capability.
                presenter.optionNumberListResp = t.timeCfgCap?.zoneAlarmEventTimeIntervalFilterCfg
            }
            is ZoneAlarmTimeFilterInfo -> {
                // Written to the app session, with 0 used when timeCfgCap or its config is null.
                AppSession.getInstance().zoneAlarmTimeFilter = t.timeCfgCap?.zoneAlarmEventTimeIntervalFilterCfg ?: 0
            }
        }
    }

    /**
     * The base handling runs first, then the view shows the load error. Under the usual observer
     * contract onComplete does not follow an error, so no rows are built.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        presenter.view.showLoadError()
    }

    override fun onComplete() {
        dismissLoading()
        // Either value is null if its response never arrived. The checks below use safe calls, so
        // a missing capability adds no optional rows and missing settings leave the switches off.
        val cap = presenter.sendCloudCapResp?.cloudCap
        val send = presenter.sendCloudResp?.cloud
        // A new CloudPushInfo replaces any earlier one, so each completion rebuilds the rows
        // instead of adding to old ones.
        presenter.cloudPush = CloudPushInfo()
        // Chooses the layout. The first branch runs when any of the eight events has a mark in the
        // capability but no enable flag in the settings. For example, cap.fireEventMark set with
        // send.fireEventEnabled null selects it even if the other seven events have both.
        // Otherwise the enable flags drive the top-level rows and the marks become subitems of one
        // group.
        if (send?.zoneAlarmTamperEnabled == null && cap?.zoneAlarmTamperMark != null ||
                send?.exDevTamperEventEnabled == null && cap?.exDevTamperEventMark != null ||
                send?.hostTamperEventEnabled == null && cap?.hostTamperEventMark != null ||
                send?.emergencyEventEnabled == null && cap?.emergencyEventMark != null ||
                send?.medicalEventEnabled == null && cap?.medicalEventMark != null ||
                send?.fireEventEnabled == null && cap?.fireEventMark != null ||
                send?.gasEventEnabled == null && cap?.gasEventMark != null ||
                send?.intelligentAlarmEnable == null && cap?.intelligentAlarmMark != null) {
            // Marks without a matching enable flag: list the mark switches under their own header
            presenter.cloudPush?.items?.add(PushItemInfo(groupName = R.string.ax2_alarm_tamper_mark, groupType = 4))
            // In this branch every mark row gets isEnabled = true, and its on state comes from the
            // mark value in the settings; a null mark there shows as off.
            if (cap?.zoneAlarmTamperMark != null) {
                presenter.cloudPush?.items?.add(
                    PushItemInfo(PushItemTypeEnum.ZONE_ALARM_TAMPER,
                        isOpen = send?.zoneAlarmTamperMark == true,
                        isEnabled = true)
                )
            }
            if (cap?.exDevTamperEventMark != null) {
                presenter.cloudPush?.items?.add(
                    PushItemInfo(PushItemTypeEnum.EXT_DEVICE_TAMPER,
                        isOpen = send?.exDevTamperEventMark == true,
                        isEnabled = true)
                )
            }
            if (cap?.hostTamperEventMark != null) {
                presenter.cloudPush?.items?.add(
                    PushItemInfo(PushItemTypeEnum.PANEL_TAMPER,
                        isOpen = send?.hostTamperEventMark == true,
                        isEnabled = true)
                )
            }
            if (cap?.emergencyEventMark != null) {
                presenter.cloudPush?.items?.add(
                    PushItemInfo(PushItemTypeEnum.EMERGENCY_ALARM,
                        isOpen = send?.emergencyEventMark == true,
                        isEnabled = true)
                )
            }
            if (cap?.medicalEventMark != null) {
                presenter.cloudPush?.items?.add(
                    PushItemInfo(PushItemTypeEnum.MEDICAL_ALARM,
                        isOpen = send?.medicalEventMark == true,
                        isEnabled = true)
                )
            }
            if (cap?.fireEventMark != null) {
                presenter.cloudPush?.items?.add(
                    PushItemInfo(PushItemTypeEnum.FIRE_ALARM,
                        isOpen = send?.fireEventMark == true,
                        isEnabled = true)
                )
            }
            if (cap?.gasEventMark != null) {
                presenter.cloudPush?.items?.add(
                    PushItemInfo(PushItemTypeEnum.GAS_ALARM,
                        isOpen = send?.gasEventMark == true,
                        isEnabled = true)
                )
            }
            if (cap?.intelligentAlarmMark != null) {
                presenter.cloudPush?.items?.add(
                    PushItemInfo(PushItemTypeEnum.SMART_ALARM,
                        isOpen = send?.intelligentAlarmMark == true,
                        isEnabled = true)
                )
            }
            // A groupType 4 tip row closes the mark list, pairing with the header row added before
            // it.
            presenter.cloudPush?.items?.add(PushItemInfo(groupName = R.string.ax2_critical_alert_tip, groupType = 4))
        } else {
            // Top-level event rows need the capability flag to be true, not merely present, so
            // false or null hides the row. isOpen is true only when the settings hold true.
            if (cap?.zoneAlarmTamperEnabled == true) {
                presenter.cloudPush?.items?.add(
                    PushItemInfo(PushItemTypeEnum.ZONE_ALARM_TAMPER,
                        isOpen = send?.zoneAlarmTamperEnabled == true)
                )
            }
            if (cap?.exDevTamperEventEnabled == true) {
                presenter.cloudPush?.items?.add(
                    PushItemInfo(PushItemTypeEnum.EXT_DEVICE_TAMPER,
                        isOpen = send?.exDevTamperEventEnabled == true)
                )
            }
            if (cap?.hostTamperEventEnabled == true) {
                presenter.cloudPush?.items?.add(
                    PushItemInfo(PushItemTypeEnum.PANEL_TAMPER,
                        isOpen = send?.hostTamperEventEnabled == true)
                )
            }
            if (cap?.emergencyEventEnabled == true) {
                presenter.cloudPush?.items?.add(
                    PushItemInfo(PushItemTypeEnum.EMERGENCY_ALARM,
                        isOpen = send?.emergencyEventEnabled == true)
                )
            }
            if (cap?.medicalEventEnabled == true) {
                presenter.cloudPush?.items?.add(
                    PushItemInfo(PushItemTypeEnum.MEDICAL_ALARM,
                        isOpen = send?.medicalEventEnabled == true)
                )
            }
            if (cap?.fireEventEnabled == true) {
                presenter.cloudPush?.items?.add(
                    PushItemInfo(PushItemTypeEnum.FIRE_ALARM,
                        isOpen = send?.fireEventEnabled == true)
                )
            }
            if (cap?.gasEventEnabled == true) {
                presenter.cloudPush?.items?.add(
                    PushItemInfo(PushItemTypeEnum.GAS_ALARM,
                        isOpen = send?.gasEventEnabled == true)
                )
            }
            if (cap?.intelligentAlarmEnable == true) {
                presenter.cloudPush?.items?.add(
                    PushItemInfo(PushItemTypeEnum.SMART_ALARM,
                        isOpen = send?.intelligentAlarmEnable == true)
                )
            }
            // Adds one subitem for each event whose mark exists in the capability. Each subitem
            // pairs the mark state (isOpen) with the push enable state (isPushOpen), and the event
            // type is recorded in cloudPush.itemTypes.
            val criticalAlertGroup = PushItemInfo()
            criticalAlertGroup.subItems = ArrayList()
            if (cap?.zoneAlarmTamperMark != null) {
                presenter.cloudPush?.itemTypes?.add(PushItemTypeEnum.ZONE_ALARM_TAMPER)
                criticalAlertGroup.subItems?.add(
                    PushItemInfo(PushItemTypeEnum.ZONE_ALARM_TAMPER,
                        isOpen = send?.zoneAlarmTamperMark == true,
                        isPushOpen = send?.zoneAlarmTamperEnabled == true)
                )
            }
            if (cap?.exDevTamperEventMark != null) {
                presenter.cloudPush?.itemTypes?.add(PushItemTypeEnum.EXT_DEVICE_TAMPER)
                criticalAlertGroup.subItems?.add(
                    PushItemInfo(PushItemTypeEnum.EXT_DEVICE_TAMPER,
                        isOpen = send?.exDevTamperEventMark == true,
                        isPushOpen = send?.exDevTamperEventEnabled == true)
                )
            }
            if (cap?.hostTamperEventMark != null) {
                presenter.cloudPush?.itemTypes?.add(PushItemTypeEnum.PANEL_TAMPER)
                criticalAlertGroup.subItems?.add(
                    PushItemInfo(PushItemTypeEnum.PANEL_TAMPER,
                        isOpen = send?.hostTamperEventMark == true,
                        isPushOpen = send?.hostTamperEventEnabled == true)
                )
            }
            if (cap?.emergencyEventMark != null) {
                presenter.cloudPush?.itemTypes?.add(PushItemTypeEnum.EMERGENCY_ALARM)
                criticalAlertGroup.subItems?.add(
                    PushItemInfo(PushItemTypeEnum.EMERGENCY_ALARM,
                        isOpen = send?.emergencyEventMark == true,
                        isPushOpen = send?.emergencyEventEnabled == true)
                )
            }
            if (cap?.medicalEventMark != null) {
                presenter.cloudPush?.itemTypes?.add(PushItemTypeEnum.MEDICAL_ALARM)
                criticalAlertGroup.subItems?.add(
                    PushItemInfo(PushItemTypeEnum.MEDICAL_ALARM,
                        isOpen = send?.medicalEventMark == true,
                        isPushOpen = send?.medicalEventEnabled == true)
                )
            }
            if (cap?.fireEventMark != null) {
                presenter.cloudPush?.itemTypes?.add(PushItemTypeEnum.FIRE_ALARM)
                criticalAlertGroup.subItems?.add(
                    PushItemInfo(PushItemTypeEnum.FIRE_ALARM,
                        isOpen = send?.fireEventMark == true,
                        isPushOpen = send?.fireEventEnabled == true)
                )
            }
            if (cap?.gasEventMark != null) {
                presenter.cloudPush?.itemTypes?.add(PushItemTypeEnum.GAS_ALARM)
                criticalAlertGroup.subItems?.add(
                    PushItemInfo(PushItemTypeEnum.GAS_ALARM,
                        isOpen = send?.gasEventMark == true,
                        isPushOpen = send?.gasEventEnabled == true)
                )
            }
            if (cap?.intelligentAlarmMark != null) {
                presenter.cloudPush?.itemTypes?.add(PushItemTypeEnum.SMART_ALARM)
                criticalAlertGroup.subItems?.add(
                    PushItemInfo(PushItemTypeEnum.SMART_ALARM,
                        isOpen = send?.intelligentAlarmMark == true,
                        isPushOpen = send?.intelligentAlarmEnable == true)
                )
            }
            // itemTypes acts as the gate. The group is added with groupType 2 only if at least one
            // mark was recorded, so a capability without marks, or a null itemTypes, adds no
            // group.
            if (!presenter.cloudPush?.itemTypes.isNullOrEmpty()) {
                criticalAlertGroup.groupType = 2
                presenter.cloudPush?.items?.add(criticalAlertGroup)
            }
        }
        // The status and operation rows are appended after either branch. Each appears only when
        // its capability flag is true.
        if (cap?.hostStatusEventEnabled == true) {
            presenter.cloudPush?.items?.add(
                PushItemInfo(PushItemTypeEnum.PANEL_STATUS,
                    isOpen = send?.hostStatusEventEnabled == true)
            )
        }
        if (cap?.detectorStatusEventEnabled == true) {
            presenter.cloudPush?.items?.add(
                PushItemInfo(PushItemTypeEnum.ZONE_STATUS,
                    isOpen = send?.detectorStatusEventEnabled == true)
            )
        }
        if (cap?.exDevStatusEventEnabled == true) {
            presenter.cloudPush?.items?.add(
                PushItemInfo(PushItemTypeEnum.EXT_DEV_STATUS,
                    isOpen = send?.exDevStatusEventEnabled == true)
            )
        }
        if (cap?.systemStatusEnabled == true) {
            presenter.cloudPush?.items?.add(
                PushItemInfo(PushItemTypeEnum.SYSTEM_STATUS,
                    isOpen = send?.systemStatusEnabled == true)
            )
        }
        if (cap?.lifeSecurityEnabled == true) {
            presenter.cloudPush?.items?.add(
                PushItemInfo(PushItemTypeEnum.LIFE_SECURITY,
                    isOpen = send?.lifeSecurityEnabled == true)
            )
        }
        if (cap?.operateEventEnabled == true) {
            presenter.cloudPush?.items?.add(
                PushItemInfo(PushItemTypeEnum.PANEL_OPERATION,
                    isOpen = send?.operateEventEnabled == true)
            )
        }
        // Unlike the rows above, the ARC report row needs only a non-null capability value, so a
        // capability of false still shows it. The row gets a top margin and is followed by a delay
        // tip row.
        if (cap?.arcLostReportEnabled != null) {
            presenter.cloudPush?.items?.add(
                PushItemInfo(PushItemTypeEnum.ARC_DISCONNECT_REPORT,
                    isOpen = send?.arcLostReportEnabled == true,
                    isTopMargin = true)
            )
            presenter.cloudPush?.items?.add(PushItemInfo(groupName = R.string.ax2_arc_report_delay_tip, groupType = 4))
        }
        // The delay row needs three things: the report enabled in the settings, a delay time in
        // the capability, and a delay time in the settings. For example, enabled true with both
        // delays present and a settings delay of 30 gives a groupType 3 row with delayTime 30. A
        // null settings delay adds nothing.
        if (send?.arcLostReportEnabled == true && cap?.arcLostReportDelayTime != null) {
            send?.arcLostReportDelayTime?.let {
                presenter.cloudPush?.items?.add(
                    PushItemInfo(PushItemTypeEnum.ARC_DISCONNECT_REPORT_DELAY_TIME,
                        delayTime = it,
                        groupType = 3)
                )
            }
        }
        // Appended to presenter.phoneList without clearing it first, so the list keeps whatever it
        // already held.
        presenter.phoneListResp?.phoneList?.let {
            presenter.phoneList.addAll(it)
        }
        // Hand the zone alarm time filter options over to the cached phone call capability
        val data: IsapiData? = IsapiCapCache.capMap[MessageSendPhoneAdvancedCap::class.java.name]
        // The capability map is keyed by the class name. A missing entry leaves callCap null, and
        // the assignment below is then skipped; the cast expects the entry to be of that type.
        val callCap = if (data != null) (data as MessageSendPhoneAdvancedCap).phoneAdvancedCap?.callCap else null
        callCap?.zoneAlarmEventTimeIntervalFilterCfg = presenter.optionNumberListResp
        // cloudPush was assigned at the start of this method, so the view gets the finished rows
        // together with the phone list.
        presenter.cloudPush?.let { presenter.view.showPushInfo(it, presenter.phoneList) }
    }
}
