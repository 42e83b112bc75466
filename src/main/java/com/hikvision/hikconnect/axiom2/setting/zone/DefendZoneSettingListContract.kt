package com.hikvision.hikconnect.axiom2.setting.zone

import com.hikvision.hikconnect.axiom2.http.bean.ZoneCapInfo
import com.hikvision.hikconnect.axiom2.http.bean.ZoneConfigResp
import com.hikvision.hikconnect.axiom2.http.bean.ZoneStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.constant.DetectorType
import unnamed.BaseView
import unnamed.OptionItem

/** The zone settings screen (DefendZoneSettingListActivity) and its presenter. */
class DefendZoneSettingListContract {

    interface View : BaseView {
        /** The rows the screen shows; presenters add, remove and change rows in it. */
        fun getOptionList(): MutableList<OptionItem>

        /** Builds the zone's rows from its config and the zones' capability. */
        fun showZoneConfig(zoneConfig: ZoneConfigResp?, zoneCapInfo: ZoneCapInfo?)

        /** The zone's status (alarm, bypass), when the load asked for it. */
        fun showZoneStatus(zoneStatus: ZoneStatusResp?)

        /** The panel took a changed zone config; item is the row that was changed. */
        fun onZoneConfigUpdated(zoneConfig: ZoneConfigResp, optionItem: OptionItem?)

        /** The panel took a detector setting. */
        fun onSaveSuccess()

        fun refreshList()

        /** The rows changed (a detector setting was saved): the list is drawn again. */
        fun notifyOptionsChanged()

        /** The same as notifyOptionsChanged. */
        fun refreshOptions()

        /** The same as notifyOptionsChanged. */
        fun refreshOptionList()

        fun showLoadFailed()

        /** Whether the zone is bypassed now. */
        fun isBypassEnabled(): Boolean

        /** Shows the bypass row with the zone's bypass state. */
        fun updateBypassOption(optionItem: OptionItem)

        /** The panel took the changed option of the row [optionItem]: the rows are drawn again. */
        fun updateZoneOption(optionItem: OptionItem) = notifyOptionsChanged()

        /** The rows changed: the list is drawn again (notifyOptionsChanged). */
        fun notifyDataChanged() = notifyOptionsChanged()

        /** The panel's answer to a change could not be applied to the row [optionItem]: the waiting ends, [message] (if any) is shown, the rows are drawn again. */
        fun showOptionError(message: String?, optionItem: OptionItem?)

        /** The zone's detector type changed (the detector wired to a transmitter). */
        fun setDetectorType(detectorType: DetectorType?)

        /** Builds the zone's rows again from its config and status (before a detector presenter adds its rows). */
        fun initOptions(zoneConfig: ZoneConfigResp?, zoneStatus: ZoneStatusResp?)
    }

    /** The view as the detector presenters name it. */
    interface DefendZoneSettingListView : View

    interface IDefendZoneSettingListView : View

    interface Presenter {
        /** Loads the zone's config and capability (and its status when alarmStatus), then shows them. */
        fun loadZoneSetting(detectorType: DetectorType?, alarmStatus: Boolean, wiredMode: Boolean)
    }
}
