package com.hikvision.hikconnect.axiom2.external

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.constant.ExtDevType
import com.hikvision.hikconnect.axiom2.constant.ExtDeviceModelEnum
import com.hikvision.hikconnect.axiom2.eventbus.RefreshAlarmHostStatusEvent
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostStatusCondInfo
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.ZoneStatusInfo
import com.hikvision.hikconnect.axiom2.setting.zone.DefendZoneSettingListActivity
import unnamed.StatusItem

/**
 * The status of one zone (detector or video zone) opened from the main screen's device list with
 * the device (intent_external_device_info): the panel's status rows of the zone, as
 * ExtDeviceStatusActivity shows a device's; the title bar's button opens the zone's settings.
 */
class DetectorStatusActivity : BaseExtStatusActivity(), ExtDeviceStatusContract.View2 {

    lateinit var mPresenter: ExtDeviceStatusPresenter

    /** The zone's status as the panel last reported it (null until it answers). */
    var zoneStatus: ZoneStatusInfo? = null

    override fun initDevice() {
        mPresenter = ExtDeviceStatusPresenter(deviceInfo, this)
        deviceImage?.setImageResource(ExtDeviceModelEnum.fromModel(deviceInfo.model)?.largeImg ?: deviceInfo.typeEnum.bigImgResId)
        mPresenter.statusInfo = statusOf()
        onStatusListLoaded(mPresenter.buildItems(deviceInfo.typeEnum))
        loadStatus()
    }

    /** The zone's values the device list holds, as the status rows read them. */
    private fun statusOf() = AlarmHostStatusResp.ExtDevStatusInfo().also {
        it.id = deviceInfo.id
        it.seq = deviceInfo.seq
        it.name = deviceInfo.name
        it.model = deviceInfo.model
        it.status = deviceInfo.status
        it.tamperEvident = deviceInfo.tamperEvident
        it.signal = deviceInfo.signal
        it.realSignal = deviceInfo.realSignal
        it.signalType = deviceInfo.signalType
        it.charge = deviceInfo.charge
        it.chargeValue = deviceInfo.chargeValue
        it.temperature = deviceInfo.temperature
        it.abnormalOrNot = deviceInfo.abnormalOrNot
        it.abnormalReason = deviceInfo.abnormalReason
        it.zoneList = zoneStatus?.let { zone -> listOf(zone) }
    }

    /** Takes the zone's status the panel reported: the device and the rows show it. */
    private fun showZone(zone: ZoneStatusInfo) {
        zoneStatus = zone
        deviceInfo.copyFromZone(zone)
        mPresenter.updateStatus(statusOf(), deviceInfo.typeEnum)
    }

    /** The zone's status of a panel answer (a video zone by its channel), or null when it holds none. */
    private fun zoneOf(status: AlarmHostStatusResp.AlarmHostStatus?): ZoneStatusInfo? =
        if (deviceInfo.typeEnum == ExtDevType.IPCZone) {
            status?.ipcZoneList?.firstOrNull { it.channelID == deviceInfo.id }?.convertToZoneStatusResp()
        } else {
            status?.zoneList?.firstOrNull { it.Zone.id == deviceInfo.id }?.Zone
        }

    override fun requestStatus() {
        val cond = AlarmHostStatusCondInfo().apply {
            alarmHostStatusCond = AlarmHostStatusCondInfo.AlarmHostStatusCond()
            if (deviceInfo.typeEnum == ExtDevType.IPCZone) {
                alarmHostStatusCond?.ipcZone = true
                alarmHostStatusCond?.ipcZoneNo = mutableListOf(deviceInfo.id)
            } else {
                alarmHostStatusCond?.zoneStatus = true
                alarmHostStatusCond?.zoneNo = mutableListOf(deviceInfo.id)
            }
        }
        mPresenter.subscribe(Axiom2HttpUtil.getExternalDeviceStatus(mPresenter.deviceSerial, cond),
            object : Axiom2Subscriber<AlarmHostStatusResp>(this@DetectorStatusActivity) {
                override fun onNext(t: AlarmHostStatusResp) {
                    zoneOf(t.alarmHostStatus)?.let { showZone(it) }
                    onStatusRefreshed(true)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    onStatusRefreshed(true)
                }
            })
    }

    override fun onRefreshEvent(event: RefreshAlarmHostStatusEvent) {
        zoneOf(event.status)?.let { showZone(it) }
    }

    /** Opens the zone's settings with the status last read (a missing online state counts as online). */
    override fun openDeviceSettings() {
        val status = mPresenter.statusInfo
        DefendZoneSettingListActivity.Navigator.start(
            this, deviceInfo.id, deviceInfo.detectorType?.value ?: "", deviceInfo.bypass, deviceInfo.model ?: "",
            status?.signal, deviceInfo.name, status?.onlineStatus ?: (status?.status != ExtDeviceStatusPresenter.STATUS_OFFLINE),
            deviceInfo.id, zoneStatus?.detectorType, isAbnormal = status?.abnormalOrNot,
            abnormalReason = status?.abnormalReason, realSignal = status?.realSignal, signalType = status?.signalType
        )
    }

    override fun onIdChanged(id: Int?) {
        updateId(id)
    }

    override fun onStatusListLoaded(statusList: List<StatusItem>) {
        this.statusList.clear()
        this.statusList.addAll(statusList)
        refreshList()
    }

    override fun updateSignal(signalInt: Int?, seq: String?) {
        updateSignalValue(signalInt)
        updateSeqText(seq)
    }

    override fun updateSeq(seq: String?) {
        updateSeqDisplay(seq)
    }

    override fun onStatusRefreshed(loading: Boolean) {
        refreshList()
        if (loading) dismissLoading()
    }
}
