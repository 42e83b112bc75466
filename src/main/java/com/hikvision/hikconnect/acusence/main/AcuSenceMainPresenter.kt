package com.hikvision.hikconnect.acusence.main

import android.content.Context
import android.widget.Toast
import com.hikvision.hikconnect.acusence.constant.ArmWay
import com.hikvision.hikconnect.acusence.main.model.ZoneInfo
import com.hikvision.hikconnect.axiom2.base.BasePresenter
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostStatusCondInfo
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import io.reactivex.Observable
import io.reactivex.observers.DisposableObserver
import unnamed.AcuSenceGlobals
import unnamed.AcuSenceMainView
import unnamed.R
import unnamed.SubsysData

/**
 * Presenter of the AcuSense main screen: loads the device's partitions and channels (zones) over
 * the device's security ISAPI (addressed by the device serial, AcuSenceGlobals.deviceId) and arms,
 * disarms or clears the alarm of one partition (targetSubsysId) or of all (-1). filterSubsysId
 * (-1: all) picks the channels the channel page lists.
 */
class AcuSenceMainPresenter(val context: Context, val view: AcuSenceMainView) : BasePresenter(null) {

    var targetSubsysId = -1
    var filterSubsysId = -1
    val allZones = ArrayList<ZoneInfo>()
    val filteredZones = ArrayList<ZoneInfo>()

    /** The enabled partitions; refilled in place (the partition adapter holds this list). */
    val enabledSubsystems = ArrayList<SubsysData>()

    private val deviceId: String get() = AcuSenceGlobals.deviceId ?: ""

    /** Loads the channels, and with mode 3 the partitions too (mode 2: the channels only). */
    fun refresh(mode: Int) {
        val cond = AlarmHostStatusCondInfo().apply {
            alarmHostStatusCond = AlarmHostStatusCondInfo.AlarmHostStatusCond().apply {
                subSys = mode != MODE_CHANNELS
                zoneStatus = true
            }
        }
        subscribe(Axiom2HttpUtil.getExternalDeviceStatus(deviceId, cond), object : DisposableObserver<AlarmHostStatusResp>() {
            override fun onNext(t: AlarmHostStatusResp) {
                t.alarmHostStatus?.subSysList?.let { list -> showSubsystems(list.map { it.SubSys }) }
                t.alarmHostStatus?.zoneList?.let { list -> showZones(list.map { it.Zone }) }
            }

            override fun onError(e: Throwable) {
                view.onRefreshComplete()
                Toast.makeText(context, R.string.p03_acusence_load_failed, Toast.LENGTH_SHORT).show()
            }

            override fun onComplete() {
                view.onRefreshComplete()
            }
        })
    }

    private fun showSubsystems(list: List<com.hikvision.hikconnect.axiom2.http.bean.SubSysStatusResp>) {
        val all = list.map { SubsysData(it.id, it.name, it.enabled != false, it.arming, it.alarm == true) }
        AcuSenceGlobals.subsystems = all
        enabledSubsystems.clear()
        enabledSubsystems.addAll(all.filter { it.enabled })
        view.showSubsystems(enabledSubsystems)
    }

    private fun showZones(list: List<com.hikvision.hikconnect.axiom2.http.bean.ZoneStatusInfo>) {
        allZones.clear()
        list.forEach { zone ->
            val no = zone.id ?: return@forEach
            allZones.add(
                ZoneInfo(no, zone.name ?: zone.zoneName, zone.linkageSubSystem?.firstOrNull() ?: -1, zone.status, zone.alarm == true)
            )
        }
        // The list is refilled in place: the channel adapter holds it.
        filteredZones.clear()
        filteredZones.addAll(if (filterSubsysId == -1) allZones else allZones.filter { it.subsysId == filterSubsysId })
        view.updateZones(filteredZones)
    }

    /** The partitions an operation acts on: the target one, or all enabled ones ("1,2"). */
    private fun targetIds(): String =
        if (targetSubsysId != -1) targetSubsysId.toString()
        else AcuSenceGlobals.subsystems.filter { it.enabled }.joinToString(",") { it.id.toString() }

    fun armSubsys(way: ArmWay) = operate(Axiom2HttpUtil.armSubSys(deviceId, targetIds(), way.value))

    fun disarmAll() = operate(Axiom2HttpUtil.disarmSubsys(deviceId, targetIds()))

    fun clearAlarm() = operate(Axiom2HttpUtil.clearAlarm(deviceId, targetIds()))

    /** Sends the operation; once the device took it the screen loads everything again. */
    private fun operate(request: Observable<BaseResponseStatusResp>) {
        subscribe(request, object : DisposableObserver<BaseResponseStatusResp>() {
            override fun onNext(t: BaseResponseStatusResp) {
                view.setRefreshMode(MODE_ALL)
            }

            override fun onError(e: Throwable) {
                Toast.makeText(context, R.string.p03_acusence_operate_failed, Toast.LENGTH_SHORT).show()
            }

            override fun onComplete() {}
        })
    }

    companion object {
        const val MODE_CHANNELS = 2
        const val MODE_ALL = 3
    }
}
