/*
 * Loads the wired zones and relay outputs of the current host device through status queries and
 * shows them as one list. loadNextPage sends a paged query, filtered by a mounting type chosen
 * from extDevType and mountingNo, and keeps requesting pages while each one comes back full.
 * requestDeviceStatus re-queries chosen zone and output numbers, and removeDevice drops entries
 * locally. Every response passes through showDeviceList, which also registers new devices in
 * DeviceListHolder. All of these share pageNo and the zone and output lists, from which deviceList
 * is rebuilt after each change.
 */
package com.hikvision.hikconnect.axiom2.extdev

import android.content.Context

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.base.BasePresenter
import com.hikvision.hikconnect.axiom2.constant.ExtDevType
import com.hikvision.hikconnect.axiom2.constant.WiredDeviceTypeEnum
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostCap
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostStatusCondInfo
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostStatusCondInfo.AlarmHostStatusCond
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostStatusCondInfo.MountingType
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostStatusResp
import com.hikvision.hikconnect.axiom2.main.model.DeviceInfo

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import io.reactivex.schedulers.Schedulers
import unnamed.AppSession
import unnamed.DeviceListHolder
import unnamed.IPresenter
import unnamed.IsapiDataCache
import unnamed.R
import unnamed.contains

internal class WiredExtDevPresenter(val view: WiredExtDevContract.View, private val context: Context) :
    BasePresenter(view),
    IPresenter {

    val deviceId: String = AppSession.getInstance().deviceId ?: ""
    var mountingNo = 0
    var searchId: String? = null
    /**
     * Created lazily by loadNextPage, which adds the subscription of every page request here.
     */
    var disposables: CompositeDisposable? = null
    var extDevType: String? = null
    /**
     * Read from the cache once, at construction. When it is null, buildSubSystemName never reports
     * all partitions.
     */
    var alarmHostCap = IsapiDataCache.dataMap[AlarmHostCap::class.java.name] as AlarmHostCap?
    private val deviceList = ArrayList<DeviceInfo>()
    val zoneDeviceList = ArrayList<DeviceInfo>()
    val outputDeviceList = ArrayList<DeviceInfo>()
    /**
     * Page numbers start at 1. Only page 1 clears the lists, so this must be 1 for a fresh load.
     */
    var pageNo = 1
    private val pageSize = 10

    /**
     * Zone removal matches either deviceId or subDeviceId, while relay removal matches deviceId
     * only. Any other type changes nothing, but the view still receives the rebuilt list.
     * DeviceListHolder is left untouched.
     */
    override fun removeDevice(deviceType: String?, deviceId: Int, subDeviceId: Int?) {
        when (deviceType) {
            WiredDeviceTypeEnum.ZONE.type -> {
                zoneDeviceList.removeAll {
                    it.id == deviceId || it.id == subDeviceId
                }
            }
            WiredDeviceTypeEnum.RELAY.type -> {
                outputDeviceList.removeAll {
                    it.id == deviceId
                }
            }
        }
        deviceList.clear()
        deviceList.addAll(zoneDeviceList)
        deviceList.addAll(outputDeviceList)
        view.showDeviceList(deviceList)
    }

    fun loadNextPage() {
        val condition = AlarmHostStatusCondInfo()
        val mountingTypeList = ArrayList<MountingType>()
        condition.alarmHostStatusCond = AlarmHostStatusCond()
        // The position is 1-based, so pageNo 3 gives (3 - 1) * 10 + 1 = 21. mountingTypeList is
        // attached here and filled in below, before the request is sent.
        condition.alarmHostStatusCond?.pagingQueryCond = AlarmHostStatusCondInfo.PagingQueryCond(
            searchId = searchId,
            position = (pageNo - 1) * pageSize + 1,
            searchResultPosition = pageSize,
            mountingType = mountingTypeList
        )
        // Only the first matching branch adds a filter. If extDevType matches none of them, the
        // list is sent empty.
        when {
            ExtDevType.Transmitter.type.contains(extDevType) -> {
                mountingTypeList.add(
                    MountingType(
                        subType = "transmitter",
                        mountingNo = mutableListOf(mountingNo)
                    )
                )
            }
            ExtDevType.KeyPad.type.contains(extDevType) -> {
                mountingTypeList.add(
                    MountingType(
                        subType = "keypad",
                        mountingNo = mutableListOf(mountingNo)
                    )
                )
            }
            ExtDevType.Detector.type.contains(extDevType) -> {
                mountingTypeList.add(
                    MountingType(
                        subType = "zone",
                        mountingNo = mutableListOf(mountingNo)
                    )
                )
            }
            ExtDevType.ExtensionModule.type.contains(extDevType) -> {
                mountingTypeList.add(
                    MountingType(
                        subType = "extensionModule",
                        mountingNo = mutableListOf(mountingNo)
                    )
                )
            }
        }

        // The composite is made only if absent, so a whole chain of page requests shares one
        // container.
        disposables ?: let { disposables = CompositeDisposable() }
        Axiom2HttpUtil.getExternalDeviceStatus(deviceId, condition)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                disposables?.add(it)
            }.subscribe(object : Axiom2Subscriber<AlarmHostStatusResp>(view) {

                override fun onNext(deviceStatus: AlarmHostStatusResp) {

                    // Later pages append to the lists, so the clear and the loading indicator
                    // belong to the first page only.
                    if (pageNo == 1) {
                        zoneDeviceList.clear()
                        outputDeviceList.clear()
                        view.hideLoading()
                    }
                    showDeviceList(deviceStatus)

                    // a full page means more devices may follow
                    if (zoneDeviceList.size + outputDeviceList.size >= pageNo * pageSize) {
                        // The count covers zones and outputs together. For example, 10 devices
                        // after page 1 meets 1 * 10, so page 2 is requested. If page 2 adds 4, the
                        // total of 14 is below 20 and the chain stops.
                        pageNo += 1
                        loadNextPage()
                    }
                }

                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    view.hideLoading()
                }
            })
    }

    /**
     *  refreshDeviceStatus
     */
    override fun requestDeviceStatus(zones: ArrayList<Int>?, outputs: ArrayList<Int>?, type: Int) {
        // With nothing to query, no request is made and the view gets the current list again.
        if (zones.isNullOrEmpty() && outputs.isNullOrEmpty()) {
            view.hideLoading()
            view.showDeviceList(deviceList)
            return
        }

        val condition = AlarmHostStatusCondInfo()
        condition.alarmHostStatusCond = AlarmHostStatusCond()
        if (!zones.isNullOrEmpty()) {
            condition.alarmHostStatusCond?.zoneStatus = true
            condition.alarmHostStatusCond?.zoneNo = zones
        }
        if (!outputs.isNullOrEmpty()) {
            condition.alarmHostStatusCond?.output = true
            condition.alarmHostStatusCond?.outputNo = outputs
        }
        // Type 3 refreshes without the waiting dialog; onFinish dismisses it either way.
        if (type != 3) {
            view.showWaitingDialog()
        }

        val observable = Axiom2HttpUtil.getExternalDeviceStatus(deviceId, condition)
        addSubscription(observable, object : Axiom2Subscriber<AlarmHostStatusResp>(view) {
            override fun onNext(device: AlarmHostStatusResp) {
                // Type 2 removes only the queried ids, so showDeviceList re-adds fresh copies and
                // other devices stay. Any other type replaces both lists with the response alone.
                if (type == 2) {
                    zoneDeviceList.removeAll { zone ->
                        zones?.contains(zone.id) == true
                    }
                    outputDeviceList.removeAll { output ->
                        outputs?.contains(output.id) == true
                    }
                } else {
                    zoneDeviceList.clear()
                    outputDeviceList.clear()
                }
                showDeviceList(device)
            }

            override fun onError(error: Throwable) {
                super.onError(error)
                view.showLoadError()
            }

            override fun onFinish() {
                view.dismissWaitingDialog()
                view.hideLoading()
            }
        })
    }

    /**
     * check cap for display
     */
    private fun buildSubSystemName(subSystems: List<Int>): String {
        // The all-partition label is used only when the number of linked subsystems equals the
        // capability's partitionNum. For example, a partitionNum of 4 with four entries shows the
        // all-partition string. Otherwise the subsystem names are joined with ", ", and null or
        // empty names are skipped.
        val allPartitionFlag = alarmHostCap?.securityCPCap?.partitionNum?.let { subSystems.size == it } ?: false
        return if (allPartitionFlag) {
            context.getString(R.string.axiom_AllPartition)
        } else {
            val sb = StringBuilder()
            subSystems.forEach { item ->
                val name = AppSession.getInstance().getSubSystemName(item)
                if (!name.isNullOrEmpty()) {
                    if (sb.isNotEmpty()) {
                        sb.append(", ")
                    }
                    sb.append(name)
                }
            }
            sb.toString()
        }
    }

    fun showDeviceList(deviceStatus: AlarmHostStatusResp) {
        // zone
        val resp = deviceStatus
        resp.alarmHostStatus?.zoneList?.forEach { zoneResp ->
            val deviceInfo = DeviceInfo(ExtDevType.Detector, zoneResp.Zone?.id ?: 0, zoneResp.Zone.name)
            deviceInfo.copyFromZone(zoneResp.Zone)
            zoneResp.Zone.linkageSubSystem?.let {
                deviceInfo.subSysName = buildSubSystemName(it.toMutableList())
            }
            // store in DeviceListHolder
            val exist = DeviceListHolder.zoneDevices.find { it.id == deviceInfo.id }
            if (exist == null) {
                DeviceListHolder.zoneDevices.add(deviceInfo)
                DeviceListHolder.allDevices.add(deviceInfo)
            }
            zoneDeviceList.add(deviceInfo)
        }
        // output
        resp.alarmHostStatus?.exDevStatus?.outputList?.forEach { outputResp ->
            val deviceInfo = DeviceInfo(ExtDevType.Output, outputResp.output?.id ?: 0)
            deviceInfo.copyFromExtDev(outputResp.output)
            outputResp.output?.subSystemList?.let {
                deviceInfo.subSysName = buildSubSystemName(it)
            }
            // store in DeviceListHolder
            val exist = DeviceListHolder.outputDevices.find { it.id == deviceInfo.id }
            if (exist == null) {
                DeviceListHolder.outputDevices.add(deviceInfo)
                DeviceListHolder.allDevices.add(deviceInfo)
            }
            outputDeviceList.add(deviceInfo)
        }
        // zone sort by id
        if (zoneDeviceList.size > 1) {
            // Appended pages and re-added refreshed entries land at the end, so sorting by id
            // restores a stable order.
            zoneDeviceList.sortBy {
                it.id
            }
        }
        // output sort by id
        if (outputDeviceList.size > 1) {
            outputDeviceList.sortBy {
                it.id
            }
        }

        // The merged list is rebuilt from the sorted lists, zones before outputs, before the view
        // is updated.
        deviceList.clear()
        deviceList.addAll(zoneDeviceList)
        deviceList.addAll(outputDeviceList)

        view.showDeviceList(deviceList)
    }
}
