package com.hikvision.hikconnect.axiom2.setting.subsystem

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.axiom2.arouter.Axiom2Service
import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.base.BasePresenter
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.ConfigSubSysTimeInfo
import com.hikvision.hikconnect.axiom2.http.bean.HolidayExceptionsInfo
import com.hikvision.hikconnect.axiom2.http.bean.HostConfigCapResp
import com.hikvision.hikconnect.axiom2.http.bean.SubSysTimeCapabilityResp
import com.hikvision.hikconnect.axiom2.http.bean.SubSysTimeInfo
import com.hikvision.hikconnect.axiom2.http.bean.SubsysCapResp
import com.hikvision.hikconnect.axiom2.http.bean.SubsysConfigItem
import com.hikvision.hikconnect.axiom2.http.bean.SubsysConfigResp
import com.hikvision.hikconnect.axiom2.http.bean.WeekInfo
import com.hikvision.hikconnect.axiom2.http.bean.ZoneCondReq
import com.hikvision.hikconnect.axiom2.http.bean.ZoneSearchResp
import unnamed.AppSession

/**
 * Presenter of the subsystem (area) setting screen. The screen starts the loads (capabilities, the
 * area's timed settings, the zones' names) and edits a copy of [subSysTimeInfo]; the presenter
 * sends the changes ([configType] tells which field a save changed) and shows the result.
 */
class SubsystemSettingPresenter(
    val context: Context,
    val areaId: Int,
    val view: SubsystemSettingContract.SettingView
) : BasePresenter(view) {

    val deviceSerial: String = AppSession.getInstance().deviceId

    var hostConfigCap: HostConfigCapResp? = null
    var timeCapability: SubSysTimeCapabilityResp? = null
    var subsysCap: SubsysCapResp? = null

    /** The area's timed settings as the panel last confirmed them; null until loaded. */
    var subSysTimeInfo: SubSysTimeInfo? = null

    // the paged zone status search
    var pageIndex = 0
    val pageSize = 20
    var searchId: String? = null
    var zoneCondReq: ZoneCondReq? = null

    /** Which setting the last save changed (1 sounder time ... 18 forced arming). */
    var configType = 0

    // the values the screen asked to save
    var sounderTime = 0
    var entryDelay1 = 0
    var entryDelay2 = 0
    var exitDelay = 0
    var permeterDelayTime = 0
    var autoArmEnable = false
    var autoDisarmEnable = false
    var soundPromptEnable = false
    var weekendExceptEnable = false
    var lateWarnEnable = false
    var mandatoryArmEnable = false
    var armTime: String? = null
    var disarmTime: String? = null
    var lateTime: String? = null
    /** The arm/disarm time a toggle moved off the other one (null: not moved). */
    var adjustedArmTime: String? = null
    var adjustedDisarmTime: String? = null
    var holidayExceptions: HolidayExceptionsInfo? = null
    var weekCfg: List<WeekInfo>? = null

    /** The days a weekend exception may name, as the capability lists them. */
    val weekList: List<String>?
        get() = timeCapability?.SubSysTimeCap?.WeekCfg?.dayOfWeek?.opt

    /** The user's rights are limited by the panel (a remote permission set is known). */
    val permissionLimited: Boolean
        get() = AppSession.getInstance().getRemotePermission() != null

    /**
     * The user may change the timed settings: with parameter permission, or on a remote device of
     * app type 1 (which shows the time groups without it).
     */
    val hasPermission: Boolean
        get() = AppSession.getInstance().getRemotePermission()?.parameterConfig == true ||
            (!AppSession.getInstance().isLocalDevice &&
                ARouter.getInstance().navigation(Axiom2Service::class.java).getAppType() == 1)

    /** A time "HH:mm" one minute later ("23:59" gives "00:00"), so arm and disarm never share a time. */
    fun offsetTime(time: String?): String {
        val parts = time.orEmpty().split(":")
        val hour = parts.getOrNull(0)?.trim()?.toIntOrNull() ?: 0
        val minute = parts.getOrNull(1)?.trim()?.toIntOrNull() ?: 0
        val next = (hour * 60 + minute + 1) % (24 * 60)
        return String.format("%02d:%02d", next / 60, next % 60)
    }

    /** Takes one reply of the screen's first load. */
    fun onConfigLoaded(result: Any) {
        when (result) {
            is HostConfigCapResp -> hostConfigCap = result
            is SubSysTimeCapabilityResp -> timeCapability = result
            is SubsysCapResp -> subsysCap = result
            is com.hikvision.hikconnect.axiom2.http.bean.SubSysTimeConfigListResp ->
                takeTimeInfo(result.List.orEmpty())
            is com.hikvision.hikconnect.axiom2.http.bean.SubSysTimeSearchResp ->
                takeTimeInfo(result.matchResults.orEmpty())
            is ZoneSearchResp -> takeZonePage(result)
        }
    }

    private fun takeTimeInfo(list: List<ConfigSubSysTimeInfo>) {
        val info = list.firstOrNull { it.SubSysTime.id == areaId }?.SubSysTime ?: return
        subSysTimeInfo = info
        holidayExceptions = info.HolidayExceptionsCfg
        weekCfg = info.WeekCfg
    }

    /** Keeps the zones of one status page; asks for the next page while the panel has more. */
    private fun takeZonePage(resp: ZoneSearchResp) {
        val search = resp.ZoneSearch ?: return
        val zones = AppSession.getInstance().zoneStatusMap
        search.ZoneList.orEmpty().forEach { item ->
            item.Zone.id?.let { zones[it] = item.Zone }
        }
        if (search.responseStatusStrg.equals("MORE", ignoreCase = true)) {
            pageIndex++
            val req = ZoneCondReq()
            req.ZoneCond = ZoneCondReq.ZoneCond().apply {
                searchID = searchId
                searchResultPosition = pageIndex * pageSize
                maxResults = pageSize
            }
            zoneCondReq = req
            subscribe(Axiom2HttpUtil.getZoneStatusByPage(deviceSerial, req), object : Axiom2Subscriber<ZoneSearchResp>(view, errorMode = Axiom2Subscriber.ERROR_SILENT) {
                override fun onNext(t: ZoneSearchResp) {
                    takeZonePage(t)
                    if (!t.ZoneSearch?.responseStatusStrg.equals("MORE", ignoreCase = true)) {
                        showLoaded()
                    }
                }
            })
        }
    }

    /** Shows what the load brought: the subsystem capability and the timed settings. */
    fun showLoaded() {
        view.dismissWaitingDialog()
        subsysCap?.let { view.showSubsysCap(it.subsysCap) }
        view.showTimeSettings(timeCapability?.SubSysTimeCap, subSysTimeInfo)
    }

    /** Sends the area's timed settings; on success they become [subSysTimeInfo] and the changed one is shown. */
    fun saveTimeConfig(config: ConfigSubSysTimeInfo) {
        config.SubSysTime.id = areaId
        val type = configType
        view.showWaitingDialog()
        subscribe(Axiom2HttpUtil.setSubsysTimeConfig(deviceSerial, areaId, config), object : Axiom2Subscriber<BaseResponseStatusResp>(view) {
            override fun onNext(t: BaseResponseStatusResp) {
                view.dismissWaitingDialog()
                val info = config.SubSysTime
                subSysTimeInfo = info
                showSaved(type, info)
            }
        })
    }

    private fun showSaved(type: Int, info: SubSysTimeInfo) {
        when (type) {
            1 -> view.showAlarmDuration(info.sounderTime)
            3 -> {
                view.showAutoArmState(info.autoArmingEnable, info)
                adjustedArmTime?.let { view.showAutoArmTime(it) }
            }
            4 -> view.showAutoArmTime(info.autoArming.orEmpty())
            5 -> {
                view.showAutoDisarmState(info.autoDisarmingEnable, info)
                adjustedDisarmTime?.let { view.showAutoDisarmTime(it) }
            }
            6 -> view.showAutoDisarmTime(info.autoDisarming.orEmpty())
            7 -> view.showWeekendExcept(info.weekendsExceptEnable, info.WeekCfg)
            8 -> view.showLateWarn(info.lateWarningEnable)
            9 -> view.showLateTime(info.lateWarning.orEmpty())
            10 -> view.showEntryDelay1(info.enteyDelay1)
            11 -> view.showEntryDelay2(info.enteyDelay2)
            12 -> view.showExitDelay(info.exitDelay)
            13 -> view.showPermeterDelay(info.permeterDelayTime)
            14 -> view.showHolidayExceptions(info.HolidayExceptionsCfg)
            16 -> view.showWeekendDays(info.WeekCfg)
            17 -> view.showAutoArmAndDisarmSound(info.autoArmAndDisarmSoundPromot)
            18 -> view.showForceArmWhenFaults(info.mandatoryArmEnabled, info)
        }
    }

    /**
     * Sends the area's config: its enable state, and the linked zones or the name when given. On
     * success the session's copy is updated and the change shown.
     */
    fun saveSubsystemConfig(enable: Boolean, zones: MutableList<Int>?, name: String?) {
        val info = SubsysConfigItem.SubsysConfigInfo()
        info.id = areaId
        info.enabled = enable
        if (zones != null) info.linkageZones = zones
        if (name != null) info.name = name
        val item = SubsysConfigItem()
        item.subSys = info
        view.showWaitingDialog()
        subscribe(Axiom2HttpUtil.setSubsystemConfig(deviceSerial, areaId, item), object : Axiom2Subscriber<BaseResponseStatusResp>(view) {
            override fun onNext(t: BaseResponseStatusResp) {
                view.dismissWaitingDialog()
                AppSession.getInstance().getSubsysConfig(areaId)?.subSys?.let { kept ->
                    kept.enabled = enable
                    if (zones != null) kept.linkageZones = zones
                    if (name != null) kept.name = name
                }
                when {
                    name != null -> view.showName(name)
                    zones != null -> view.setLinkedZones(zones)
                    else -> view.updateEnableState(enable)
                }
            }
        })
    }

    /** Reads the subsystem configs again and shows the external devices linked to this area. */
    fun refreshLinkedExtDevices() {
        subscribe(Axiom2HttpUtil.getSubsysConfig(deviceSerial), object : Axiom2Subscriber<SubsysConfigResp>(view, errorMode = Axiom2Subscriber.ERROR_SILENT) {
            override fun onNext(t: SubsysConfigResp) {
                AppSession.getInstance().subsysList = t.List
                val devices = t.List.firstOrNull { it.subSys?.id == areaId }?.subSys?.exDevLinkageList.orEmpty()
                view.showLinkedExtDevices(areaId, devices.toMutableList())
            }
        })
    }
}
