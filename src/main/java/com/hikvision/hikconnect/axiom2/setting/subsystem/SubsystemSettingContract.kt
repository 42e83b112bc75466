/*
 * Declares the calls the area settings screen answers: after the first load the presenter shows
 * the capability and timed settings, after a timed save only the setting its configType names, and
 * after a config save the name, the linked zones or the enable state.
 */
package com.hikvision.hikconnect.axiom2.setting.subsystem

import com.hikvision.hikconnect.axiom2.http.bean.HolidayExceptionsInfo
import com.hikvision.hikconnect.axiom2.http.bean.SubSysTimeCapResp
import com.hikvision.hikconnect.axiom2.http.bean.SubSysTimeInfo
import com.hikvision.hikconnect.axiom2.http.bean.SubsysCapResp
import com.hikvision.hikconnect.axiom2.http.bean.SubsysConfigItem
import com.hikvision.hikconnect.axiom2.http.bean.WeekInfo
import unnamed.BaseView

/** The subsystem (area) setting screen and what its presenter tells it. */
interface SubsystemSettingContract {

    /**
     * The waiting dialog the presenter opens and closes around each request comes from BaseView.
     */
    interface SettingView : BaseView {
        fun showName(name: String)
        fun showEntryDelay1(delay: Int?)
        fun showEntryDelay2(delay: Int?)
        fun showExitDelay(delay: Int?)
        /**
         * Gets an empty list when this area is missing from the panel's subsystem configs.
         */
        fun showLinkedExtDevices(subSysId: Int, subSysList: MutableList<SubsysConfigItem.ExDevLinkage>)
        fun showSubsysCap(cap: SubsysCapResp.SubsysCap?)
        fun updateEnableState(enable: Boolean)
        /**
         * Either argument may be null when its read has not answered.
         */
        fun showTimeSettings(timeCapResp: SubSysTimeCapResp?, timeResp: SubSysTimeInfo?)
        fun showForceArmWhenFaults(isEnable: Boolean, timeResp: SubSysTimeInfo)
        fun showAutoArmState(autoArm: Boolean, timeResp: SubSysTimeInfo)
        fun showAutoArmTime(time: String)
        fun showAutoArmTimePicker()
        fun showAutoDisarmState(autoDisarm: Boolean, timeResp: SubSysTimeInfo)
        fun showAutoDisarmTime(time: String)
        fun showAutoDisarmTimePicker()
        /**
         * Called once the panel has accepted a new zone list.
         */
        fun setLinkedZones(linkedZones: MutableList<Int>)
        fun showLateWarn(lateWarn: Boolean)
        fun showLateTime(time: String)
        fun showLateTimePicker()
        fun showPermeterDelay(delay: Int?)
        fun showAutoArmAndDisarmSound(isOpen: Boolean)
        fun showHolidayExceptions(holidayExceptionsInfo: HolidayExceptionsInfo?)
        fun showAlarmDuration(duration: Int?)
        fun loadBackground()
        fun showWeekendExcept(enable: Boolean, weekInfos: List<WeekInfo>?)
        fun showWeekendDays(weekInfos: List<WeekInfo>?)
    }
}
