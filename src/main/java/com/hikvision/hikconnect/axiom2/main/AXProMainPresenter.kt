/*
 * Drives the main screen for an alarm host: it loads subsystem status, configuration and
 * capability data, groups external devices by type under the selected subsystem filter, and runs
 * arm, disarm and clear-alarm commands. loadSubsysAndCaps merges several requests and, on
 * completion, rebuilds subStatusList through subsysDispatcher, copies it into AxiomHostInfo and
 * SubsysStatusNotifier, and persists it. Commands share selectedId, selectedIds, mArmWay,
 * operateType and operateCode: a caller sets these, dispatchArm may ask for an operate code,
 * dispatchOperate builds the request, and ArmSubscriber or DisarmSubscriber update local state.
 * Arm fault checks are polled through uiHandler until the host reports them checked.
 */
package com.hikvision.hikconnect.axiom2.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.axiom2.arouter.Axiom2Service
import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.base.BasePresenter
import com.hikvision.hikconnect.axiom2.constant.ErrorHandler
import com.hikvision.hikconnect.axiom2.constant.ExtDevType
import com.hikvision.hikconnect.axiom2.constant.SubStatusEnum
import com.hikvision.hikconnect.axiom2.eventbus.RefreshExtStatusEvent
import com.hikvision.hikconnect.axiom2.extdev.RemoteCtrlSettingActivity
import com.hikvision.hikconnect.axiom2.external.DetectorStatusActivity
import com.hikvision.hikconnect.axiom2.external.ExtDeviceStatusActivity
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostCap
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostStatusCondInfo
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.ArmAndDisarmFaultReq
import com.hikvision.hikconnect.axiom2.http.bean.ArmAndDisarmFaultResp
import com.hikvision.hikconnect.axiom2.http.bean.ArmReq
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.CloudUserManage
import com.hikvision.hikconnect.axiom2.http.bean.CloudUserManageResp
import com.hikvision.hikconnect.axiom2.http.bean.ControlOutputReq
import com.hikvision.hikconnect.axiom2.http.bean.HostConfigCapResp
import com.hikvision.hikconnect.axiom2.http.bean.HostControlCapResp
import com.hikvision.hikconnect.axiom2.http.bean.OperateCodeReq
import com.hikvision.hikconnect.axiom2.http.bean.OutputCtrlReq
import com.hikvision.hikconnect.axiom2.http.bean.SubSysListReq
import com.hikvision.hikconnect.axiom2.http.bean.SubSysStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.SubsysCapResp
import com.hikvision.hikconnect.axiom2.http.bean.SubsysConfigItem
import com.hikvision.hikconnect.axiom2.http.bean.SubsysConfigResp
import com.hikvision.hikconnect.axiom2.http.bean.SystemFaultResp
import com.hikvision.hikconnect.axiom2.http.bean.TestModuleOperateCodeReq
import com.hikvision.hikconnect.axiom2.http.bean.UserPermissionResp
import com.hikvision.hikconnect.axiom2.http.bean.UserPermissionTemplate
import com.hikvision.hikconnect.axiom2.http.bean.constant.ArmFaultStatusEnum
import com.hikvision.hikconnect.axiom2.http.bean.constant.ArmWay
import com.hikvision.hikconnect.axiom2.http.bean.constant.OutputCtrl
import com.hikvision.hikconnect.axiom2.main.dispatcher.SubsysDispatcherV1
import com.hikvision.hikconnect.axiom2.main.dispatcher.SubsysDispatcherV2
import com.hikvision.hikconnect.axiom2.main.model.DeviceInfo
import com.hikvision.hikconnect.axiom2.model.InstallerPermissionInfo
import com.hikvision.hikconnect.axiom2.setting.subsystem.SubsystemSettingActivity
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.AxiomCapCache
import unnamed.AxiomHostInfo
import unnamed.ClearAlarmSubscriber
import unnamed.CloudUserSubscriber
import unnamed.CommonHelpers
import unnamed.CommonUtils
import unnamed.DeviceSiteSubscriber
import unnamed.ExtDeviceIdChangeEvent
import unnamed.ExtDeviceManager
import unnamed.ExtDeviceNameChangeEvent
import unnamed.HostControlCapSubscriber
import unnamed.HostDeviceInfo
import unnamed.MainPresenterContract
import unnamed.OperateCodeTestSubscriber
import unnamed.PermissionTemplateSubscriber
import unnamed.R
import unnamed.RemoteCtrlConfigSubscriber
import unnamed.SubsysCacheInfo
import unnamed.SubsysClearAlarmSubscriber
import unnamed.SubsysDispatcher
import unnamed.SubsysSelectInfo
import unnamed.SubsysStatusInfo
import unnamed.SubsysStatusNotifier

/**
 * Acts both as presenter for the view and as the ExtDeviceManager callback, so ExtDeviceManager
 * fills the per-type device lists through the add and clear overrides below. State lives in plain
 * mutable fields that the subscriber callbacks read and write.
 */
class AXProMainPresenter(view: Axiom2MainContract.View, context: Context) :
    BasePresenter(view), MainPresenterContract, ExtDeviceManager.Callback {

    val context = context
    val contractView = view
    /**
     * Subsystems shown in the list. loadSubsysAndCaps rebuilds it through subsysDispatcher, and
     * arm, disarm and rename edit it in place. Each of those paths then pushes it to the notifier,
     * the view and storage.
     */
    val subStatusList = ArrayList<SubsysStatusInfo>()
    /**
     * Raw subsystem entries from the last status response that carried a subsystem list. They are
     * input for the dispatcher and for subsystem name lookups.
     */
    val subSysStatusList = ArrayList<SubSysStatusResp>()
    /**
     * Per-subsystem configuration from the last config response. Entries whose subSys is null are
     * dropped.
     */
    val subsysConfigList = ArrayList<SubsysConfigItem.SubsysConfigInfo>()
    /**
     * Target of the next command. -1 means every subsystem in subStatusList, -2 means the ids in
     * selectedIds, and any other value is a single subsystem id.
     */
    var selectedId = -1
    /**
     * Ids the command applies to. Every entry point in this class fills it, including the single
     * and all-subsystem ones, before calling dispatchArm.
     */
    var selectedIds = ArrayList<Int>()
    var mDeviceId: String = AxiomHostInfo.getInstance().getDeviceId()
    /**
     * Combined, filtered device list shown by the view. Only loadDevice rebuilds it, and
     * openDeviceSetting indexes it by position.
     */
    val deviceList = ArrayList<DeviceInfo>()

    /**
     * Each per-type list holds the ExtDeviceManager devices that pass the subsystem filter, as the
     * same objects. loadDevice concatenates them.
     */
    val zoneDevices = ArrayList<DeviceInfo>()
    val ipcZoneDevices = ArrayList<DeviceInfo>()

    val sirenDevices = ArrayList<DeviceInfo>()
    val cardReaderDevices = ArrayList<DeviceInfo>()

    val remoteDevices = ArrayList<DeviceInfo>()
    val keypadDevices = ArrayList<DeviceInfo>()
    val repeaterDevices = ArrayList<DeviceInfo>()

    val outputModDevices = ArrayList<DeviceInfo>()
    val outputDevices = ArrayList<DeviceInfo>()
    val transmitterDevices = ArrayList<DeviceInfo>()
    val extensionDevices = ArrayList<DeviceInfo>()

    /**
     * Arm mode for the pending command and for the status updates after it. dispatchOperate sets
     * it to DISARM for disarm requests.
     */
    var mArmWay: ArmWay? = null

    /**
     * Host capability set. It is taken from AxiomCapCache at construction and replaced when
     * loadSubsysAndCaps receives a fresh one.
     */
    var alarmHostCap: AlarmHostCap? = null

    /**
     * When true, loadSubsysAndCaps requests the host capability even if one is cached. It is
     * cleared once the capability arrives.
     */
    var capNeedsRefresh = false

    val axiom2Service = ARouter.getInstance().navigation(Axiom2Service::class.java)

    /**
     * Control capability that decides whether the operate code dialog is shown on tablets. While
     * it is null, dispatchArm fetches it first.
     */
    var hostControlCap: HostControlCapResp? = null
    var operateType = 0 // 密码验证之前的操作。1布防，2撤防，3.清除告警
    /**
     * Code from the operate code dialog. Each request built in dispatchOperate sets it back to
     * null after reading it, so the code goes with one request only.
     */
    var operateCode: String? = null

    /**
     * These two flags decide when the loading indicator goes. loadFinished is set when the
     * subsystem load ends, and dismissPending when the device load or onResume ends. Whichever
     * side comes last hides it.
     */
    var loadFinished = false
    var dismissPending = false
    /**
     * Set after the first successful subsystem load. Until then, subsystem names can't be
     * resolved, so the name callbacks return early.
     */
    var subSysLoaded = false
    /**
     * Set once a communication status response has been shown. After that, refreshHostStatus
     * returns without a request.
     */
    var hostStatusLoaded = false
    /**
     * Set when the installer permission result arrives. After that, checkDeviceSite returns at
     * once.
     */
    var permissionChecked = false
    /**
     * Makes stopLoadingRecord and stopRecordTime run once for this presenter, whether onResume or
     * onComplete gets there first.
     */
    var recordStopped = false

    /**
     * Starts from the service app type. It is replaced by the Boolean result of the device
     * capability request when that arrives.
     */
    var isAppType = axiom2Service.getAppType() == 2

    /**
     * Subsystem filter for the device lists. -1 keeps all devices, -2 keeps devices without any
     * subsystem, and any other value keeps devices whose subSysId list contains it.
     */
    var mFilterSubsysId = -1

    /**
     * Set once subsystem names have been bound to devices. The binding pass in onComplete runs
     * only while it is false.
     */
    var subSysNameBound = false
    /**
     * Whether the host supports subsystem lists. When true, dispatchOperate and the fault requests
     * build list-based requests. When false, they use single-subsystem endpoints or the multi-id
     * requests.
     */
    var subSysEnabled = false

    /**
     * Locally cached subsystem data (name, picture, status). It fills the list before live data
     * arrives and supplies pictures afterwards.
     */
    val subsysCacheList = ArrayList<SubsysCacheInfo>()

    /**
     * Picks, by a flag of the host info, which dispatcher merges config and status entries into
     * display items.
     */
    val subsysDispatcher: SubsysDispatcher =
        if (AxiomHostInfo.getInstance().isDispatcherV2()) SubsysDispatcherV2() else SubsysDispatcherV1()

    /**
     * Reads the cached capabilities and host flags, so the first load can skip capability requests
     * already in AxiomCapCache.
     */
    init {
        alarmHostCap = AxiomCapCache.capMap[AlarmHostCap::class.java.name] as AlarmHostCap?
        capNeedsRefresh = AxiomHostInfo.getInstance().needReloadCap
        subSysEnabled = AxiomHostInfo.getInstance().isSubsysListSupported
        hostControlCap = AxiomCapCache.capMap[HostControlCapResp::class.java.name] as HostControlCapResp?
    }

    /**
     * Marks the view as ready. If the subsystem load has already ended, it hides loading and
     * refreshes communication status now. Otherwise onComplete does this when it sees
     * dismissPending set.
     */
    override fun onResume() {
        dismissPending = true
        if (loadFinished) {
            contractView.hideLoading()
            refreshHostStatus()
            if (!recordStopped) {
                recordStopped = true
                axiom2Service.stopLoadingRecord()
                axiom2Service.stopRecordTime()
            }
        }
    }

    /**
     * Starts the external device load for one subsystem. The first callback fetches the remote
     * control config with the refresh flag from ExtDeviceManager. The second marks the device side
     * done and hides loading only if the subsystem side has also finished.
     */
    fun loadDevices(subsysId: Int) {
        // Reset so that onComplete does not hide loading before the device load has ended.
        dismissPending = false
        ExtDeviceManager.loadDevices(contractView, subsysId, { refresh: Boolean ->
            val observable = Axiom2HttpUtil.getAllRemoteCtrlConfig(mDeviceId)
            subscribe(observable, RemoteCtrlConfigSubscriber(this, refresh, contractView))
        }, {
            dismissPending = true
            if (loadFinished) {
                contractView.hideLoading()
            }
        })
    }

    /**
     * Requests only the communication status and hands it to the view with communiOnly set, then
     * shows the cached host capability.
     */
    fun refreshHostStatus() {
        if (hostStatusLoaded) return
        val request = AlarmHostStatusCondInfo()
        request.alarmHostStatusCond = AlarmHostStatusCondInfo.AlarmHostStatusCond()
        request.alarmHostStatusCond?.communiStatus = true

        val observable = Axiom2HttpUtil.getExternalDeviceStatus(mDeviceId, request)
        subscribe(observable, object : Axiom2Subscriber<Any>(contractView) {
            override fun onNext(t: Any) {
                val response = t as AlarmHostStatusResp

                contractView.updateHostStatus(
                    response.alarmHostStatus?.hostStatus,
                    response.alarmHostStatus?.communiStatus,
                    response.alarmHostStatus?.batteryList?.firstOrNull()?.Battery,
                    communiOnly = true
                )
                // Set only on success, so a failed request leaves later calls free to try again.
                hostStatusLoaded = true
                contractView.showHostCap(alarmHostCap)
            }

            override fun onFinally() {
                contractView.hideLoading()
            }
        })
    }

    /**
     * Loads everything the subsystem list needs in one merged stream: host status with subsystems,
     * subsystem config, any capabilities missing from the cache, the local subsystem cache and,
     * when isAppType is set, the device capability. isSub adds host status and battery to the
     * status request, and isMqtt adds communication status. Items arrive in any order and onNext
     * routes them by type. onComplete then builds the list.
     */
    @Suppress("UNCHECKED_CAST")
    fun loadSubsysAndCaps(isSub: Boolean, isMqtt: Boolean) {
        val request = AlarmHostStatusCondInfo()
        request.alarmHostStatusCond = AlarmHostStatusCondInfo.AlarmHostStatusCond()

        // Cleared at the start so onResume and the device callback wait for this load before
        // hiding the indicator.
        loadFinished = false
        request.alarmHostStatusCond?.subSys = true
        request.alarmHostStatusCond?.hostStatus = isSub

        request.alarmHostStatusCond?.battery = isSub
        request.alarmHostStatusCond?.communiStatus = isMqtt
        val list = ArrayList<Observable<Any>>()
        val observable = Axiom2HttpUtil.getExternalDeviceStatus(mDeviceId, request)

        list.add(observable as Observable<Any>)
        list.add(Axiom2HttpUtil.getSubsysConfig(mDeviceId) as Observable<Any>)

        // Fetches the capability when none is cached or a reload was requested. Otherwise the
        // cached protocol version goes to the host info right away.
        if (alarmHostCap == null || capNeedsRefresh) {
            list.add(Axiom2HttpUtil.getAlarmHostCap(mDeviceId) as Observable<Any>)
        } else {
            alarmHostCap?.securityCPCap?.protocolOptimizationVersion?.let { version ->
                AxiomHostInfo.getInstance().updateProtocolVersion(version)
            }
        }

        // The subsystem and host config capabilities are requested only when absent from
        // AxiomCapCache.
        if (AxiomCapCache.capMap[SubsysCapResp::class.java.name] as SubsysCapResp? == null) {
            list.add(Axiom2HttpUtil.getSubsystemCap(mDeviceId) as Observable<Any>)
        }

        if (AxiomCapCache.capMap[HostConfigCapResp::class.java.name] as HostConfigCapResp? == null) {
            list.add(Axiom2HttpUtil.getHostConfigCap(mDeviceId) as Observable<Any>)
        }

        // The local subsystem cache is always requested. It reaches onNext as a List.
        list.add(AxiomCapCache.loadSubsysInfo() as Observable<Any>)

        if (isAppType) {
            list.add(Axiom2HttpUtil.getEzvizDeviceCap(mDeviceId) as Observable<Any>)
        }

        // mergeDelayError lets every request finish even if one fails, so successful items are
        // still handled before onError. The delayError flag on observeOn keeps those items ahead
        // of the error on the main thread.
        Observable.mergeDelayError(list)
            .observeOn(AndroidSchedulers.mainThread(), true)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { addDisposable(it) }
            .subscribe(object : Axiom2Subscriber<Any>(contractView, true) {
                // Routes each merged item by its runtime type. Arrival order doesn't matter,
                // because onComplete does the combining.
                override fun onNext(t: Any) {
                    (t as? AlarmHostStatusResp)?.let { response ->
                        response.alarmHostStatus?.subSysList?.let {
                            subSysStatusList.clear()
                            it.forEach { item ->
                                subSysStatusList.add(item.SubSys)
                            }
                        }
                        // isSub is passed for both the host status and battery flags and isMqtt
                        // for communication, matching the fields the request asked for.
                        contractView.showHostStatus(
                            response.alarmHostStatus?.hostStatus,
                            response.alarmHostStatus?.communiStatus,
                            response.alarmHostStatus?.batteryList?.firstOrNull()?.Battery,
                            isSub, isSub, isMqtt
                        )
                    }
                    (t as? SubsysConfigResp)?.let {
                        subsysConfigList.clear()
                        it.List.forEach { item ->
                            item.subSys?.let { info ->
                                subsysConfigList.add(info)
                            }
                        }
                        // The raw config items are also stored in AxiomHostInfo, where name
                        // lookups and updateAlarmHostStatus read them.
                        AxiomHostInfo.getInstance().subsysConfigList = it.List
                    }
                    (t as? AlarmHostCap)?.let {
                        // A fresh capability clears the reload flag.
                        capNeedsRefresh = false
                        alarmHostCap = it
                        val version = it.securityCPCap?.protocolOptimizationVersion
                        version?.let { v ->
                            when {
                                v.contains("1") -> AxiomHostInfo.getInstance().protocolVersion = 1
                                v.contains("2") -> AxiomHostInfo.getInstance().protocolVersion = 2
                                v.contains("3") -> AxiomHostInfo.getInstance().protocolVersion = 3
                                v.contains("4") -> AxiomHostInfo.getInstance().protocolVersion = 4
                            }
                            AxiomHostInfo.getInstance().updateProtocolVersion(v)
                        }
                    }
                    (t as? List<*>)?.let { result ->
                        subsysCacheList.clear()
                        result.forEach {
                            if (it is SubsysCacheInfo) {
                                subsysCacheList.add(it)
                            }
                        }
                        // When nothing is shown yet, the cached entries are shown at once so the
                        // screen isn't empty while live data is pending. onComplete replaces them.
                        if (subStatusList.isEmpty()) {
                            subsysCacheList.forEach {
                                val subSta = SubsysStatusInfo(
                                    it.subsysId, null, it.name, it.alarm ?: false, it.picUrl,
                                    picType = it.picType, serial = it.serial
                                )
                                // A cached status is mapped only when present. Otherwise the
                                // status keeps the constructor's value.
                                it.status?.let { status -> subSta.status = SubStatusEnum.getByValue(status) }
                                subStatusList.add(subSta)
                            }
                            contractView.showSubsysList(subStatusList)
                        }
                    }
                    (t as? Boolean)?.let {
                        // A Boolean result comes from the device capability request. It replaces
                        // isAppType before the service refreshes its device info.
                        isAppType = it
                        axiom2Service.refreshDeviceInfoByEzvizCap(mDeviceId)
                    }
                }

                // Marks the load as ended even on failure, so the indicator can still be hidden.
                // Host status refresh and record stop are not run here. A later onResume runs
                // them, since loadFinished is now true.
                override fun onError(e: Throwable) {
                    loadFinished = true
                    if (dismissPending) {
                        contractView.hideLoading()
                    }
                    super.onError(e)
                }

                // Runs only after every merged request has succeeded.
                override fun onComplete() {
                    // The previous list, which may have been built from the cache, goes to the
                    // dispatcher as temp. subStatusList is cleared so the dispatcher can refill
                    // it.
                    val temp = ArrayList<SubsysStatusInfo>()
                    temp.addAll(subStatusList)
                    subStatusList.clear()

                    subsysDispatcher.dispatch(
                        subsysConfigList, subSysStatusList, subStatusList, temp,
                        contractView.getDisplayMode(), mDeviceId
                    )
                    subSysLoaded = true

                    // Pictures come from the cache by id. A subsystem with no cache entry gets
                    // null picUrl and picType, whatever the dispatcher set.
                    subStatusList.forEach { status ->
                        val cache = subsysCacheList.firstOrNull { it.subsysId == status.id }
                        status.picUrl = cache?.picUrl
                        status.picType = cache?.picType
                    }
                    SubsysStatusNotifier.updateSubsysList(mDeviceId, subStatusList)
                    contractView.showSubsysList(subStatusList)
                    saveSubsysStatus()

                    val oneKeyAlarm = alarmHostCap?.securityCPCap?.isSptOneKeyAlarm == true
                    if (oneKeyAlarm) {
                        contractView.showOneKeyAlarm()
                    }

                    // subList receives the same objects as subStatusList, so later edits through
                    // subList in updateAlarmHostStatus also change the items shown from
                    // subStatusList.
                    val hostInfo = AxiomHostInfo.getInstance()
                    hostInfo.subList.clear()
                    if (subStatusList.isNotEmpty()) {
                        hostInfo.subList.addAll(subStatusList)
                    }

                    // Runs once. Devices loaded before subsystem names could be resolved get them
                    // now through the current listener's onSubsysIdsChanged, and then the device
                    // list is redrawn.
                    if (!subSysNameBound) {
                        subSysNameBound = true
                        ExtDeviceManager.allDevices.forEach {
                            if (it.subSysName == null) {
                                val ids = it.subSysId
                                if (!ids.isNullOrEmpty()) {
                                    ExtDeviceManager.listeners[ExtDeviceManager.currentKey]?.onSubsysIdsChanged(it, it.subSysId)
                                }
                            }
                        }
                        contractView.showDeviceList(deviceList)
                    }

                    // Hides loading and finishes up only if the device side or onResume has
                    // already set dismissPending. Otherwise that path does it when it ends.
                    loadFinished = true
                    if (dismissPending) {
                        contractView.hideLoading()
                        refreshHostStatus()

                        if (!recordStopped) {
                            recordStopped = true
                            axiom2Service.stopLoadingRecord()
                            axiom2Service.stopRecordTime()
                        }
                    }
                }
            })
    }

    /**
     * Persists a snapshot of subStatusList. The copy is taken before the Observable runs, so later
     * edits to the live list don't change what is saved. The result itself is ignored.
     */
    fun saveSubsysStatus() {
        val zoneList = ArrayList(subStatusList)
        val deviceId = AxiomHostInfo.getInstance().getDeviceId()
        val userId = AxiomHostInfo.getInstance().getUserId()
        val observable = Observable.fromCallable {
            AxiomCapCache.saveSubsysStatus(zoneList, userId, deviceId)
        }
        subscribe(observable, object : Axiom2Subscriber<Any>(contractView) {
            override fun onNext(t: Any) {
            }
        })
    }

    /**
     * Reports the outcome of the last arm or disarm to SubsysStatusNotifier according to
     * selectedId, then saves it. Disarm sends false for the alarm flag, and arming sends null.
     */
    private fun notifyArmStatus() {
        val alarm = if (mArmWay == ArmWay.DISARM) false else null
        // A positive id updates that subsystem alone. Arming sets the host arm state to 1, and
        // disarm goes through onDisarm.
        if (selectedId > 0) {
            SubsysStatusNotifier.updateSubsys(
                mDeviceId, selectedId,
                status = SubStatusEnum.getByValue(mArmWay?.value),
                alarm = alarm
            )
            if (mArmWay != ArmWay.DISARM) {
                SubsysStatusNotifier.updateArmState(mDeviceId, 1)
            } else {
                SubsysStatusNotifier.onDisarm(mDeviceId)
            }
            SubsysStatusNotifier.save()
        } else if (selectedId == -1) {
            val list = ArrayList<SubsysStatusInfo>()
            subStatusList.forEach {
                list.add(SubsysStatusInfo(it.id, SubStatusEnum.getByValue(mArmWay?.value), null, alarm))
            }
            SubsysStatusNotifier.updateArmState(mDeviceId, if (mArmWay == ArmWay.DISARM) 0 else 1)
            SubsysStatusNotifier.updateSubsysStatus(mDeviceId, list)
            SubsysStatusNotifier.save()
        } else if (selectedId == -2) {
            val list = ArrayList<SubsysStatusInfo>()
            selectedIds.forEach {
                list.add(SubsysStatusInfo(it, SubStatusEnum.getByValue(mArmWay?.value), null, alarm))
            }
            SubsysStatusNotifier.updateSubsysStatus(mDeviceId, list)
            if (mArmWay != ArmWay.DISARM) {
                SubsysStatusNotifier.updateArmState(mDeviceId, 1)
            } else {
                SubsysStatusNotifier.onDisarm(mDeviceId)
            }
            SubsysStatusNotifier.save()
        }
    }

    /**
     * Applies a pushed host status. For each device category present in the push, matching
     * ExtDeviceManager entries are updated by id and that category's filtered list is rebuilt. The
     * combined list is then rebuilt once. Subsystem entries update the config, the shared subList
     * and the notifier listeners, and host status fields go to the view.
     */
    fun updateAlarmHostStatus(alarmHostStatus: AlarmHostStatusResp.AlarmHostStatus) {
        var changed = false
        alarmHostStatus.zoneList?.let { zoneList ->
            zoneList.forEach { zz ->
                ExtDeviceManager.zones.firstOrNull { it.id == zz.Zone.id }?.copyFromZone(zz.Zone)
            }
            zoneDevices.clear()
            addZoneDevices(ExtDeviceManager.zones)
            changed = true
        }
        // IPC zones match on channelID and are converted to the zone status shape before copying.
        alarmHostStatus.ipcZoneList?.let { ipcZoneList ->
            ipcZoneList.forEach { zone ->
                ExtDeviceManager.ipcZones.firstOrNull { it.id == zone.channelID }
                    ?.copyFromZone(zone.convertToZoneStatusResp())
            }
            ipcZoneDevices.clear()
            addIpcZoneDevices(ExtDeviceManager.ipcZones)
            changed = true
        }
        alarmHostStatus.exDevStatus?.transmitterList?.let { transmitterList ->
            transmitterList.forEach { transmitter ->
                ExtDeviceManager.transmitters.firstOrNull { transmitter.transmitter?.id == it.id }
                    ?.copyFromExtDev(transmitter.transmitter)
            }
            transmitterDevices.clear()
            addTransmitterDevices(ExtDeviceManager.transmitters)
            changed = true
        }
        alarmHostStatus.extensionList?.let { extensionList ->
            extensionList.forEach { module ->
                ExtDeviceManager.extensionModules.firstOrNull { module.extensionModule?.id == it.id }
                    ?.copyFromExtDev(module.extensionModule)
            }
            extensionDevices.clear()
            addExtensionDevices(ExtDeviceManager.extensionModules)
            changed = true
        }
        alarmHostStatus.exDevStatus?.cardReaderList?.let { cardReaderList ->
            cardReaderList.forEach { reader ->
                ExtDeviceManager.cardReaders.firstOrNull { reader.cardReader?.id == it.id }
                    ?.copyFromExtDev(reader.cardReader)
            }
            cardReaderDevices.clear()
            addCardReaderDevices(ExtDeviceManager.cardReaders)
            changed = true
        }
        alarmHostStatus.exDevStatus?.keypadList?.let { keypadList ->
            keypadList.forEach { keypad ->
                ExtDeviceManager.keypads.firstOrNull { keypad.keypad?.id == it.id }
                    ?.copyFromExtDev(keypad.keypad)
            }
            keypadDevices.clear()
            addKeypadDevices(ExtDeviceManager.keypads)
            changed = true
        }
        alarmHostStatus.exDevStatus?.outputModList?.let { outputModList ->
            outputModList.forEach { mod ->
                ExtDeviceManager.outputModules.firstOrNull { mod.outputMod?.id == it.id }
                    ?.copyFromExtDev(mod.outputMod)
            }
            outputModDevices.clear()
            addOutputModDevices(ExtDeviceManager.outputModules)
            changed = true
        }
        alarmHostStatus.exDevStatus?.remoteList?.let { remoteList ->
            remoteList.forEach { remote ->
                ExtDeviceManager.remotes.firstOrNull { remote.remote?.id == it.id }
                    ?.copyFromExtDev(remote.remote)
            }
            remoteDevices.clear()
            addRemoteDevices(ExtDeviceManager.remotes)
            changed = true
        }
        alarmHostStatus.exDevStatus?.repeaterList?.let { repeaterList ->
            repeaterList.forEach { repeater ->
                ExtDeviceManager.repeaters.firstOrNull { repeater.repeater?.id == it.id }
                    ?.copyFromExtDev(repeater.repeater)
            }
            repeaterDevices.clear()
            addRepeaterDevices(ExtDeviceManager.repeaters)
            changed = true
        }
        alarmHostStatus.exDevStatus?.sirenList?.let { sirenList ->
            sirenList.forEach { siren ->
                ExtDeviceManager.sirens.firstOrNull { siren.siren?.id == it.id }
                    ?.copyFromExtDev(siren.siren)
            }
            sirenDevices.clear()
            addSirenDevices(ExtDeviceManager.sirens)
            changed = true
        }
        // Output module relays are refreshed first. Each module looks up the pushed output whose
        // id equals its outputId, and gets null when the push has none for it.
        alarmHostStatus.exDevStatus?.outputList?.let { outputList ->
            ExtDeviceManager.outputModules.forEach { info ->
                val output = outputList.firstOrNull { it.output?.id == info.outputId }
                info.updateOutputModuleRelay(output?.output)
            }
            outputList.forEach { output ->
                ExtDeviceManager.outputs.firstOrNull { output.output?.id == it.id }
                    ?.copyFromExtDev(output.output)
            }
            outputDevices.clear()
            addOutputDevices(ExtDeviceManager.outputs)
            changed = true
        }
        // loadDevice runs at most once per push, however many categories were present.
        if (changed) {
            loadDevice()
        }
        alarmHostStatus.subSysList?.let { subSysList ->
            subSysList.forEach { subsys ->
                if (subsys.SubSys.name != null || subsys.SubSys.enabled != null) {
                    AxiomHostInfo.getInstance().subsysConfigList
                        ?.firstOrNull { it.subSys?.id == subsys.SubSys.id }
                        ?.subSys?.updateBySubStatus(subsys.SubSys)
                }
                // Only fields present in the push overwrite the stored status. Arming, name or
                // alarm fields that are absent keep their old values.
                AxiomHostInfo.getInstance().subList.firstOrNull { subsys.SubSys.id == it.id }?.let { status ->
                    val resp = subsys.SubSys
                    resp.arming?.let { status.status = SubStatusEnum.getByValue(it) }
                    resp.name?.let { status.name = it }
                    resp.alarm?.let { status.alarm = it }
                }
            }
            // Listeners get a fresh list built from the push itself, null fields included, unlike
            // the field-by-field merge above.
            val list = ArrayList<SubsysStatusInfo>()
            subSysList.forEach { subsys ->
                list.add(
                    SubsysStatusInfo(
                        subsys.SubSys.id, SubStatusEnum.getByValue(subsys.SubSys.arming),
                        subsys.SubSys.name, subsys.SubSys.alarm
                    )
                )
            }
            SubsysStatusNotifier.listeners.forEach {
                it.onSubsysStatusChanged(mDeviceId, list)
            }
            SubsysStatusNotifier.save()
            // The view is redrawn from subStatusList, which reflects the merge above when subList
            // holds the objects added in onComplete.
            contractView.showSubsysList(subStatusList)
            saveSubsysStatus()
        }
        // Host status is forwarded when any of the three fields is present. Battery is the first
        // list entry, or null for an empty or absent list.
        if (alarmHostStatus.hostStatus != null || alarmHostStatus.communiStatus != null
            || alarmHostStatus.batteryList != null) {
            val battery = if (!alarmHostStatus.batteryList.isNullOrEmpty()) {
                alarmHostStatus.batteryList!![0].Battery
            } else {
                null
            }
            contractView.updateHostStatus(alarmHostStatus.hostStatus, alarmHostStatus.communiStatus, battery)
        }
    }

    /**
     * Reloads the subsystem cache and refreshes only the picture URLs, matched by id. A subsystem
     * with no cache entry gets a null picUrl.
     */
    fun refreshSubsysCache() {
        subscribe(AxiomCapCache.loadSubsysInfo(), object : Axiom2Subscriber<List<SubsysCacheInfo>>(contractView) {
            override fun onNext(t: List<SubsysCacheInfo>) {
                subStatusList.forEach { status ->
                    status.picUrl = t.firstOrNull { it.subsysId == status.id }?.picUrl
                }
                contractView.showSubsysList(subStatusList)
            }
        })
    }

    /**
     * Renames a device in the shown list, matched by both type and id, since ids repeat across
     * types. For an output module, the relay whose id equals the module's outputId takes the same
     * name.
     */
    fun onDeviceNameChanged(deviceName: ExtDeviceNameChangeEvent) {
        val find = deviceList.firstOrNull { it.typeEnum == deviceName.type && it.id == deviceName.id }
        find?.name = deviceName.name
        if (deviceName.type == ExtDevType.OutputModule && find != null) {
            val relay = ExtDeviceManager.relays.firstOrNull { it.id == find.outputId }
            relay?.name = deviceName.name
        }
        contractView.showDeviceList(deviceList)
    }

    /**
     * Moves a detector or output to its new id in ExtDeviceManager, and a null newId becomes 0.
     * Other types are ignored, and no list is redrawn here.
     */
    fun onDeviceIdChanged(deviceId: ExtDeviceIdChangeEvent) {
        if (deviceId.type == ExtDevType.Detector) {
            val found = ExtDeviceManager.zones.firstOrNull { it.id == deviceId.oldId }
            found?.id = deviceId.newId ?: 0
        } else if (deviceId.type == ExtDevType.Output) {
            val found = ExtDeviceManager.outputs.firstOrNull { it.id == deviceId.oldId }
            found?.id = deviceId.newId ?: 0
        }
    }

    /**
     * Applies a status event to the matching device of one of six types. The redraw shows the
     * change because deviceList holds the same objects as the manager lists. Other types, or an id
     * that isn't found, change nothing.
     */
    fun onRefreshExtStatus(event: RefreshExtStatusEvent) {
        val devices = when (event.type) {
            ExtDevType.Detector -> ExtDeviceManager.zones
            ExtDevType.RemoteControl -> ExtDeviceManager.remotes
            ExtDevType.CardReader -> ExtDeviceManager.cardReaders
            ExtDevType.Repeater -> ExtDeviceManager.repeaters
            ExtDevType.KeyPad -> ExtDeviceManager.keypads
            ExtDevType.Siren -> ExtDeviceManager.sirens
            else -> null
        }
        val info = devices?.firstOrNull { it.id == event.id }
        if (info != null) {
            info.updateDevStatus(event)
            contractView.showDeviceList(deviceList)
        }
    }

    /**
     * Applies a subsystem rename to the host info config, the dispatcher's lists, subStatusList
     * and the notifier, then saves and redraws. The dispatcher gets an empty string for a null
     * name, while the other copies store null.
     */
    fun onSubsysNameChanged(subsysId: Int, name: String?) {
        val config = AxiomHostInfo.getInstance().subsysConfigList.firstOrNull { it?.subSys?.id == subsysId }
        config?.subSys?.name = name
        subsysDispatcher.updateSubsysName(subsysConfigList, subSysStatusList, subsysId, name ?: "")
        subStatusList.firstOrNull { it.id == subsysId }?.name = name
        SubsysStatusNotifier.updateSubsys(mDeviceId, subsysId, name = name)
        SubsysStatusNotifier.save()
        contractView.showSubsysList(subStatusList)
        saveSubsysStatus()
    }

    /**
     * Called by ExtDeviceManager when a device's subsystems change. It is ignored until subsystems
     * have loaded, since names can't be resolved before then. A null list keeps the current name.
     */
    override fun onSubsysIdsChanged(info: DeviceInfo, list: List<Int>?) {
        if (!subSysLoaded) {
            return
        }
        if (list != null) {
            info.subSysName = buildSubSysNames(list)
        }
        subSysNameBound = true
    }

    /**
     * Takes the dispatcher's name first, then replaces it with the joined names when the device
     * has subsystem ids. The dispatcher result therefore stays only for devices without ids.
     */
    override fun fillSubsysName(info: DeviceInfo) {
        if (!subSysLoaded) {
            return
        }
        info.subSysName = subsysDispatcher.getSubsysName(subsysConfigList, subSysStatusList, info.subSysId)
        if (!info.subSysId.isNullOrEmpty()) {
            info.subSysName = buildSubSysNames(info.subSysId!!)
        }
        subSysNameBound = true
    }

    /**
     * 添加防区
     */
    override fun addZoneDevices(list: List<DeviceInfo>) {
        this.addByFilter(list, zoneDevices)
    }

    /**
     * 添加声光报警器
     */
    override fun addSirenDevices(list: List<DeviceInfo>) {
        this.addByFilter(list, sirenDevices)
    }

    /**
     * 添加键盘
     */
    override fun addKeypadDevices(list: List<DeviceInfo>) {
        this.addByFilter(list, keypadDevices)
    }

    /**
     * 添加读卡器
     */
    override fun addCardReaderDevices(list: List<DeviceInfo>) {
        this.addByFilter(list, cardReaderDevices)
    }

    override fun setAllSubsysMode(flag: Boolean) {
        contractView.setAllSubsysMode(flag)
    }

    /**
     * 添加遥控器
     */
    override fun addRemoteDevices(list: List<DeviceInfo>) {
        this.addByFilter(list, remoteDevices)
    }

    /**
     * 添加中继器
     */
    override fun addRepeaterDevices(list: List<DeviceInfo>) {
        this.addByFilter(list, repeaterDevices)
    }

    /**
     * 添加输出模块
     */
    override fun addOutputModDevices(list: List<DeviceInfo>) {
        this.addByFilter(list, outputModDevices)
    }

    /**
     * 添加继电器
     */
    override fun addOutputDevices(list: List<DeviceInfo>) {
        this.addByFilter(list, outputDevices)
    }

    /**
     * 添加无线发射器
     */
    override fun addTransmitterDevices(list: List<DeviceInfo>) {
        this.addByFilter(list, transmitterDevices)
    }

    /**
     * 添加扩展模块
     */
    override fun addExtensionDevices(list: List<DeviceInfo>) {
        this.addByFilter(list, extensionDevices)
    }

    /**
     * 添加视频防区
     */
    override fun addIpcZoneDevices(list: List<DeviceInfo>) {
        this.addByFilter(list, ipcZoneDevices)
    }

    /**
     * 清除防区
     */
    override fun clearZoneDevices() {
        zoneDevices.clear()
    }

    /**
     * 清除声光报警器信息
     */
    override fun clearSirenDevices() {
        sirenDevices.clear()
    }

    /**
     * 清除键盘
     */
    override fun clearKeypadDevices() {
        keypadDevices.clear()
    }

    /**
     * 清除读卡器信息
     */
    override fun clearCardReaderDevices() {
        cardReaderDevices.clear()
    }

    /**
     * 清除遥控器信息
     */
    override fun clearRemoteDevices() {
        remoteDevices.clear()
    }

    /**
     * 清除中继器信息
     */
    override fun clearRepeaterDevices() {
        repeaterDevices.clear()
    }

    /**
     * 清除输出模块信息
     */
    override fun clearOutputModDevices() {
        outputModDevices.clear()
    }

    /**
     * 清除继电器
     */
    override fun clearDetectorDevices() {
        outputDevices.clear()
    }

    /**
     * 清除扩展模块
     */
    override fun clearExtensionDevices() {
        extensionDevices.clear()
    }

    /**
     * 清除无线发射器
     */
    override fun clearTransmitterDevices() {
        transmitterDevices.clear()
    }

    /**
     * 清除视频防区
     */
    override fun clearIpcZoneDevices() {
        ipcZoneDevices.clear()
    }

    /**
     * Appends and never clears, so callers empty the target first. Example: with filter 3, a
     * device with ids [1, 3] is added and one with [2] is not. A device with null or empty ids is
     * added only under filter -2 or -1.
     */
    private fun addByFilter(devices: List<DeviceInfo>, deviceList: MutableList<DeviceInfo>) {
        if (mFilterSubsysId == -2) {
            // 未关联子系统的外设
            devices.forEach {
                if (it.subSysId.isNullOrEmpty()) {
                    deviceList.add(it)
                }
            }
        } else if (mFilterSubsysId == -1) {
            deviceList.addAll(devices)
        } else {
            devices.forEach { info ->
                if (info.subSysId?.contains(mFilterSubsysId) == true) {
                    deviceList.add(info)
                }
            }
        }
    }

    /**
     * Builds and sends the request for operateType from selectedId, selectedIds, mArmWay and
     * operateCode. Arming on protocol version 4 or above uses the fault-aware request. Otherwise,
     * hosts without subsystem list support get per-subsystem or id-list calls, switching to the
     * password endpoint when a code was entered. Hosts with support get one list request that
     * carries the code for each subsystem. Any operateType outside 1 to 3 sends nothing.
     */
    fun dispatchOperate() {
        // Sent as the subsystem argument on the single-subsystem endpoints when selectedId is -1.
        val allSubsysId = "0xffffffff"
        if (operateType == 1) {
            if (AxiomHostInfo.getInstance().protocolVersion >= 4) {
                val req = if (selectedId == -2) {
                    ArmAndDisarmFaultReq().generateReq(selectedIds, mArmWay!!.value, operateCode)
                } else {
                    ArmAndDisarmFaultReq().generateReq(selectedId, mArmWay!!.value, operateCode)
                }
                operateCode = null
                contractView.showWaitingDialog()
                subscribe(Axiom2HttpUtil.armAndDisarmFault(mDeviceId, req), ArmSubscriber(contractView))
            } else {
                contractView.showWaitingDialog()
                // Without subsystem list support: with no code, plain calls are used. With a code,
                // multi-select puts it in the list request, and a single or all target uses the
                // password endpoint through buildOperateCodeReq.
                if (!subSysEnabled) {
                    val observable = if (operateCode.isNullOrEmpty()) {
                        if (selectedId == -2) {
                            Axiom2HttpUtil.arm(mDeviceId, ArmReq.generateArmReq(selectedIds, mArmWay!!.value))
                        } else {
                            val subsys = if (selectedId != -1) selectedId.toString() else allSubsysId
                            Axiom2HttpUtil.armSubSys(mDeviceId, subsys, mArmWay!!.value)
                        }
                    } else if (selectedId == -2) {
                        val armObservable = Axiom2HttpUtil.arm(
                            mDeviceId, ArmReq.generateArmReq(selectedIds, mArmWay!!.value, operateCode)
                        )
                        operateCode = null
                        armObservable
                    } else {
                        val subsys = if (selectedId != -1) selectedId.toString() else allSubsysId
                        Axiom2HttpUtil.armSubSysWithPwd(mDeviceId, subsys, mArmWay!!.value, buildOperateCodeReq())
                    }
                    subscribe(observable, ArmSubscriber(contractView))
                } else {
                    // With subsystem list support, -1 expands to one item per subsystem in
                    // subStatusList, each with the same arm type and code.
                    val req = ArmReq()
                    req.SubSysList = ArrayList()
                    if (selectedId == -1) {
                        subStatusList.forEach { status ->
                            val item = ArmReq.ArmSubSysListItem()
                            CommonHelpers.createArmSubSys(item)?.id = status.id
                            item.SubSys?.armType = mArmWay?.value
                            item.SubSys?.moduleOperateCode = operateCode
                            req.SubSysList?.add(item)
                        }
                    } else if (selectedId == -2) {
                        req.generateArmReq(selectedIds, mArmWay?.value, operateCode)
                    } else {
                        val item = ArmReq.ArmSubSysListItem()
                        CommonHelpers.createArmSubSys(item)?.id = selectedId
                        item.SubSys?.armType = mArmWay?.value
                        item.SubSys?.moduleOperateCode = operateCode
                        req.SubSysList?.add(item)
                    }
                    operateCode = null
                    subscribe(Axiom2HttpUtil.arm(mDeviceId, req), ArmSubscriber(contractView))
                }
            }
        } else if (operateType == 2) {
            // Setting DISARM here is what makes notifyArmStatus treat the result as a disarm.
            mArmWay = ArmWay.DISARM
            contractView.showWaitingDialog()
            if (!subSysEnabled) {
                val observable = if (operateCode.isNullOrEmpty()) {
                    if (selectedId == -2) {
                        Axiom2HttpUtil.disarm(mDeviceId, SubSysListReq.generateReq(selectedIds))
                    } else {
                        Axiom2HttpUtil.disarmSubsys(mDeviceId, if (selectedId != -1) selectedId.toString() else allSubsysId)
                    }
                } else if (selectedId == -2) {
                    val disarmObservable = Axiom2HttpUtil.disarm(
                        mDeviceId, SubSysListReq.generateReq(selectedIds, null, operateCode)
                    )
                    operateCode = null
                    disarmObservable
                } else {
                    val subsys = if (selectedId != -1) selectedId.toString() else allSubsysId
                    Axiom2HttpUtil.disarmSubSysWithPwd(mDeviceId, subsys, buildOperateCodeReq())
                }
                subscribe(observable, DisarmSubscriber(contractView))
            } else {
                // -1 expands to the ids currently in subStatusList, so a subsystem that is not in
                // the list is not included.
                val req = if (selectedId == -1) {
                    SubSysListReq.generateReq(subStatusList.map { it.id }.toMutableList(), null, operateCode)
                } else if (selectedId == -2) {
                    SubSysListReq.generateReq(selectedIds, null, operateCode)
                } else {
                    SubSysListReq.generateReq(selectedId, null, operateCode)
                }
                operateCode = null
                subscribe(Axiom2HttpUtil.disarm(mDeviceId, req), DisarmSubscriber(contractView))
            }
        } else if (operateType == 3) {
            contractView.showWaitingDialog()
            if (!subSysEnabled) {
                val observable = if (operateCode.isNullOrEmpty()) {
                    if (selectedId == -2) {
                        Axiom2HttpUtil.clearAlarm(mDeviceId, SubSysListReq.generateReq(selectedIds))
                    } else {
                        Axiom2HttpUtil.clearAlarm(mDeviceId, if (selectedId != -1) selectedId.toString() else allSubsysId)
                    }
                } else if (selectedId == -2) {
                    val clearObservable = Axiom2HttpUtil.clearAlarm(
                        mDeviceId, SubSysListReq.generateReq(selectedIds, null, operateCode)
                    )
                    operateCode = null
                    clearObservable
                } else {
                    val subsys = if (selectedId != -1) selectedId.toString() else allSubsysId
                    Axiom2HttpUtil.clearAlarmWithPwd(mDeviceId, subsys, buildOperateCodeReq())
                }
                // Clear-alarm results go to ClearAlarmSubscriber or SubsysClearAlarmSubscriber,
                // depending on subsystem list support.
                subscribe(observable, ClearAlarmSubscriber(this, contractView))
            } else {
                val req = if (selectedId == -2) {
                    SubSysListReq.generateReq(selectedIds, null, operateCode)
                } else if (selectedId == -1) {
                    SubSysListReq.generateReq(subStatusList.map { it.id }.toMutableList(), null, operateCode)
                } else {
                    SubSysListReq.generateReq(selectedId, null, operateCode)
                }
                operateCode = null
                val observable = Axiom2HttpUtil.clearAlarm(mDeviceId, req)
                subscribe(observable, SubsysClearAlarmSubscriber(this, contractView))
            }
        }
    }

    /**
     * The all-subsystem entry points set selectedId to -1 and also copy every listed id into
     * selectedIds. The arm delay and fault paths pass those ids on.
     */
    fun clearAllAlarm() {
        selectedId = -1
        operateType = 3
        selectedIds.clear()
        subStatusList.forEach {
            selectedIds.add(it.id)
        }
        dispatchArm()
    }

    /**
     * Handles disarm results. On a tablet, a bad-parameter error is shown as a wrong password and
     * the generic error handling is skipped.
     */
    inner class DisarmSubscriber(view: Axiom2MainContract.View) : Axiom2Subscriber<BaseResponseStatusResp>(view) {

        override fun onError(e: Throwable) {
            contractView.dismissWaitingDialog()
            val code = axiom2Service.getISAPIError(e)
            if (code == ErrorHandler.ERROR_CODE.BAD_PARAM.errorCode && axiom2Service.isTablet()) {
                contractView.showToast(R.string.common_passwd_error)
                return
            }
            super.onError(e)
        }

        /**
         * After notifying, the matching local entries are set to disarm under the same selectedId
         * rules as the request, then pushed, shown and saved.
         */
        override fun onNext(t: BaseResponseStatusResp) {
            notifyArmStatus()
            if (selectedId == -1) {
                subStatusList.forEach { i ->
                    i.status = SubStatusEnum.disarm
                }
            } else if (selectedId == -2) {

                subStatusList.forEach { it ->
                    if (selectedIds.contains(it.id)) {
                        it.status = SubStatusEnum.disarm
                    }
                }

            } else if (selectedId >= 0) {
                subStatusList.forEach { it ->
                    if (it.id == selectedId) {
                        it.status = SubStatusEnum.disarm
                    }
                }
            }

            SubsysStatusNotifier.updateSubsysList(mDeviceId, subStatusList)
            contractView.showSubsysList(subStatusList)
            saveSubsysStatus()

            contractView.dismissWaitingDialog()
            contractView.onOperateFinished(ExtDevType.Detector.number)
        }
    }

    fun armAllAway() {
        selectedId = -1
        mArmWay = ArmWay.AWAY
        operateType = 1

        selectedIds.clear()
        subStatusList.forEach {
            selectedIds.add(it.id)
        }
        dispatchArm()
    }

    fun armAllStay() {
        selectedId = -1
        mArmWay = ArmWay.STAY
        operateType = 1

        selectedIds.clear()
        subStatusList.forEach {
            selectedIds.add(it.id)
        }
        dispatchArm()
    }

    fun disarmAll() {
        selectedId = -1
        operateType = 2
        selectedIds.clear()
        subStatusList.forEach {
            selectedIds.add(it.id)
        }
        dispatchArm()
    }

    /**
     * 多选后对子系统进行离家布防
     */
    fun awayArmSelected(ids: ArrayList<Int>) {
        // An empty selection only shows a toast and changes no state.
        if (ids.isEmpty()) {
            contractView.showToast(context.getString(R.string.ax2_select_least_format, 1))
            return
        }
        selectedId = -2
        mArmWay = ArmWay.AWAY
        selectedIds.clear()
        selectedIds.addAll(ids)
        operateType = 1
        dispatchArm()
    }

    /**
     * 多选后对子系统进行在家布防
     */
    fun stayArmSelected(ids: ArrayList<Int>) {
        if (ids.isEmpty()) {
            contractView.showToast(context.getString(R.string.ax2_select_least_format, 1))
            return
        }
        selectedId = -2
        mArmWay = ArmWay.STAY
        selectedIds.clear()
        selectedIds.addAll(ids)
        operateType = 1
        dispatchArm()
    }

    /**
     * 多选后对子系统进行撤防
     */
    fun disarmSelected(ids: ArrayList<Int>) {
        if (ids.isEmpty()) {
            contractView.showToast(context.getString(R.string.ax2_select_least_format, 1))
            return
        }
        selectedId = -2
        selectedIds.clear()
        selectedIds.addAll(ids)
        operateType = 2
        dispatchArm()
    }

    /**
     * The parameter shadows the field, so the stored selection is reached through this.
     */
    fun clearAlarmSelected(selectedIds: ArrayList<Int>) {
        if (selectedIds.isEmpty()) {
            contractView.showToast(context.getString(R.string.ax2_select_least_format, 1))
            return
        }
        selectedId = -2
        this.selectedIds.clear()
        this.selectedIds.addAll(selectedIds)
        operateType = 3
        dispatchArm()
    }

    /**
     * Single subsystem: selectedId is its id, and selectedIds holds just that id.
     */
    fun clearAlarm(subStatus: SubsysStatusInfo) {
        selectedId = subStatus.id
        operateType = 3
        selectedIds.clear()
        selectedIds.add(selectedId)
        dispatchArm()
    }

    // 单个子系统在家布防，已在家布防时撤防
    fun stayArm(position: SubsysStatusInfo) {
        // While the subsystem is in the arming state, no command is sent and only a toast appears.
        if (position.status == SubStatusEnum.arming) {
            contractView.showToast(R.string.host_organizedefence)
        } else {
            selectedId = position.id
            selectedIds.clear()
            selectedIds.add(selectedId)

            if (position.status == SubStatusEnum.stay) {
                operateType = 2
                dispatchArm()
            } else {
                operateType = 1
                mArmWay = ArmWay.STAY
                dispatchArm()
            }
        }

    }

    /**
     * Same as stayArm for away mode: a subsystem already armed away is disarmed, and any other
     * state except arming is armed away.
     */
    fun awayArm(position: SubsysStatusInfo) {
        if (position.status == SubStatusEnum.arming) {
            contractView.showToast(R.string.host_organizedefence)
        } else {
            selectedId = position.id
            selectedIds.clear()
            selectedIds.add(selectedId)
            if (position.status == SubStatusEnum.away) {
                operateType = 2
                dispatchArm()
            } else {
                operateType = 1
                mArmWay = ArmWay.AWAY
                dispatchArm()
            }
        }
    }

    /**
     * Entry point for every command. On tablets the control capability must be known, from the
     * cache or fetched first, so checkOperateCode can decide on the code dialog. Other devices
     * send at once without a code.
     */
    fun dispatchArm() {
        if (axiom2Service.isTablet()) {
            if (hostControlCap != null) {
                checkOperateCode()
            } else {
                contractView.showWaitingDialog()
                val observable = Axiom2HttpUtil.getHostControlCap(mDeviceId)
                subscribe(observable, HostControlCapSubscriber(this@AXProMainPresenter, contractView))
            }
        } else {
            dispatchOperate()
        }
    }

    /**
     * Shows the dialog when the capability has an operate section or supports test-module codes.
     * verifyPassword then stores the entered code for dispatchOperate.
     */
    fun checkOperateCode() {
        val operateCode = hostControlCap?.hostControlCap?.operate != null
                || hostControlCap?.hostControlCap?.isSptTestModuleOperateCode == true
        if (operateCode) {
            contractView.showOperateCodeDialog()
        } else {
            dispatchOperate()
        }
    }

    /**
     * Handles arm results. On a tablet, a bad-parameter error is a wrong password. An arm-delay
     * error opens the arm-delay view with the current selection. Other errors take the generic
     * path.
     */
    inner class ArmSubscriber(view: Axiom2MainContract.View) : Axiom2Subscriber<BaseResponseStatusResp>(view) {

        override fun onError(e: Throwable) {
            contractView.dismissWaitingDialog()
            val code = axiom2Service.getISAPIError(e)
            if (code == ErrorHandler.ERROR_CODE.BAD_PARAM.errorCode && axiom2Service.isTablet()) {
                contractView.showToast(R.string.common_passwd_error)
                return
            }
            if (code == ErrorHandler.ERROR_CODE.ARM_DELAY.errorCode) {
                contractView.showArmDelay(selectedId, selectedIds)
            } else {
                super.onError(e)
            }
        }

        override fun onNext(t: BaseResponseStatusResp) {
            val resp = t
            // This code means the host runs a fault check before arming. Local status is left
            // alone, and the method returns after routing to the fault flow.
            if (resp.errorCode == ErrorHandler.ERROR_CODE.SUPPORT_ARM_PROCESS.errorCode) {
                contractView.dismissWaitingDialog()
                // A fault-aware response carries the check result directly. With no faults, the
                // check passes. Otherwise the faults are listed. Example: two subsystem entries
                // with 1 and 2 faults and none at system level give 3, so the fault dialog opens.
                if (resp is ArmAndDisarmFaultResp) {
                    val armFault = resp.ArmFault
                    val subSysNum = armFault?.SubSysFaultList?.sumBy { it?.SubSysFault?.FaultList?.size ?: 0 } ?: 0
                    val sysNum = armFault?.SysFault?.FaultList?.size ?: 0
                    if (subSysNum + sysNum == 0) {
                        contractView.onArmCheckPassed(selectedId, mArmWay?.value!!, selectedIds)
                    } else {
                        val error = ArrayList<String>()
                        resp.ArmFault?.SysFault?.let {
                            error.addAll(it.generateFaultInfo(context))
                        }
                        resp.ArmFault?.SubSysFaultList?.forEach { item ->
                            error.addAll(item.SubSysFault.generateFaultInfo(context))
                        }
                        // Forced arming is offered only if every subsystem fault entry allows
                        // arming with faults. It stays true when there are no entries.
                        var forceArm = true
                        resp.ArmFault?.SubSysFaultList?.forEach { item ->
                            if (!item.SubSysFault.armWithFault) {
                                forceArm = false
                            }
                        }
                        contractView.showArmFaultDialog(error, forceArm)
                    }
                } else {
                    // Other responses need polling. The counter is reset, and queryArmFault starts
                    // the arm check with a loading dialog.
                    retryCount = 0
                    queryArmFault(true, 1)
                }
                return
            }

            notifyArmStatus()

            // An arm-delay code still counts as success, so the statuses below are updated as
            // well.
            if (resp.errorCode == ErrorHandler.ERROR_CODE.ARM_DELAY.errorCode) {
                contractView.dismissWaitingDialog()
                contractView.showArmDelay(selectedId, selectedIds)
            }

            // Local statuses take the arm mode value under the same selectedId rules as the
            // request. A null mArmWay leaves them unchanged.
            if (selectedId >= 0) {
                subStatusList.forEach {
                    if (it.id == selectedId) {
                        mArmWay?.value?.let { value -> it.status = SubStatusEnum.getByValue(value) }
                    }
                }
            } else if (selectedId == -1) {
                subStatusList.forEach {
                    mArmWay?.value?.let { value -> it.status = SubStatusEnum.getByValue(value) }
                }
            } else if (selectedId == -2) {
                subStatusList.forEach {
                    if (selectedIds.contains(it.id)) {
                        mArmWay?.value?.let { value -> it.status = SubStatusEnum.getByValue(value) }
                    }
                }
            }

            SubsysStatusNotifier.updateSubsysList(mDeviceId, subStatusList)
            contractView.showSubsysList(subStatusList)
            saveSubsysStatus()

            contractView.dismissWaitingDialog()
            contractView.onOperateFinished(ExtDevType.Detector.number)

        }
    }

    /**
     * Polls the host's fault check for the current selection. op 1 is the arm flow. Any other
     * value adds the disArm operate and reports the result as a fault list. Each call counts one
     * try and re-posts itself through uiHandler every 2 seconds until the host reports checked.
     * From a count of 0, this allows eight requests over about 14 seconds before the failure
     * toast.
     */
    fun queryArmFault(needLoading: Boolean, op: Int) {
        retryCount++

        val operate: String? = if (op == 1) null else "disArm"
        // Without subsystem list support, the selection is sent as selectedId plus selectedIds.
        // With it, -1 becomes the ids in subStatusList.
        val req: SubSysListReq = if (!subSysEnabled) {
            SubSysListReq.generateReq(selectedId, null, null, operate, selectedIds)
        } else {
            if (selectedId == -1) {
                SubSysListReq.generateReq(subStatusList.map { it.id }.toMutableList(), null, null, operate)
            } else {
                SubSysListReq.generateReq(selectedId, null, null, operate, selectedIds)
            }
        }
        // Retries pass false, so the dialog opened by the first call stays up without being shown
        // again.
        if (needLoading) {
            if (op == 1) {
                contractView.showWaitingDialog(context.getString(R.string.wait_to_arm))
            } else {
                contractView.showWaitingDialog()
            }
        }
        val observable = Axiom2HttpUtil.getSysFault(mDeviceId, req)
        subscribe(observable, object : Axiom2Subscriber<Any>(contractView, true) {
            override fun onError(e: Throwable) {
                contractView.dismissWaitingDialog()
                super.onError(e)
            }

            override fun onNext(t: Any) {

                val response = t as SystemFaultResp
                if (response.ArmFault?.status == ArmFaultStatusEnum.checked) {
                    contractView.dismissWaitingDialog()
                    val subSysNum = response.ArmFault?.SubSysFaultList?.sumBy { it?.SubSysFault?.FaultList?.size ?: 0 } ?: 0
                    val sysNum = response.ArmFault?.SysFault?.FaultList?.size ?: 0
                    if (subSysNum == 0 && sysNum == 0) {
                        if (op == 1) {
                            contractView.onArmCheckPassed(selectedId, mArmWay?.value!!, selectedIds)
                        } else {
                            contractView.showToast(R.string.ax2_no_error_tip)
                            contractView.showFaultNum(response.ArmFault?.faultNum)
                        }
                    } else {
                        val error = ArrayList<String>()
                        response.ArmFault?.SysFault?.let {
                            error.addAll(it.generateFaultInfo(context))
                        }

                        response.ArmFault?.SubSysFaultList?.let {
                            if (it.size > 0) {
                                it.forEach { item ->
                                    error.addAll(item.SubSysFault.generateFaultInfo(context))
                                }
                            }
                        }

                        contractView.dismissWaitingDialog()
                        // True when there are no subsystem fault entries or all of them allow
                        // arming with faults, the same rule as in ArmSubscriber.
                        val forceArm = response.ArmFault?.SubSysFaultList?.none { !it.SubSysFault.armWithFault }
                                ?: true
                        if (op == 1) {
                            contractView.showArmFaultDialog(error, forceArm)
                        } else {
                            contractView.showFaultList(error)
                            contractView.showFaultNum(response.ArmFault?.faultNum)
                        }
                    }

                } else {
                    if (retryCount < 8) {
                        uiHandler.sendEmptyMessageDelayed(op, 2000)
                    } else {
                        contractView.dismissWaitingDialog()
                        if (op == 1) {
                            contractView.showToast(R.string.arm_fail)
                            contractView.onOperateFinished(2001)
                        } else {
                            contractView.showToast(R.string.query_camera_fail)
                        }
                    }
                }
            }
        })
    }

    /**
     * Counts queryArmFault attempts. ArmSubscriber resets it before starting an arm check.
     */
    var retryCount = 0
    /**
     * Handler on the main looper, created on first use. The message's what field carries op back
     * into queryArmFault, which does not reopen the loading dialog.
     */
    val uiHandler by lazy {
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                queryArmFault(false, msg.what)
            }
        }
    }

    /**
     * Sends the user's answer to the fault dialog for the current selection, with the negation of
     * continueArm as the request flag. Only when continuing is the arm check reported as passed to
     * the view.
     */
    fun confirmFault(continueArm: Boolean) {
        val req: SubSysListReq = if (!subSysEnabled) {
            SubSysListReq.generateReq(selectedId, !continueArm, null, null, selectedIds)
        } else {
            if (selectedId == -1) {
                SubSysListReq.generateReq(subStatusList.map { it.id }.toMutableList(), !continueArm)
            } else {
                SubSysListReq.generateReq(selectedId, !continueArm, null, null, selectedIds)
            }
        }
        contractView.showWaitingDialog()
        val observable = Axiom2HttpUtil.confirmSysFault(mDeviceId, req)
        subscribe(observable, object : Axiom2Subscriber<Any>(contractView, true) {
            override fun onError(e: Throwable) {
                contractView.dismissWaitingDialog()
                super.onError(e)
            }

            override fun onNext(t: Any) {
                contractView.dismissWaitingDialog()
                if (continueArm) {
                    contractView.onArmCheckPassed(selectedId, mArmWay?.value!!, selectedIds)
                }
            }
        })
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
    }

    /**
     * 跳转外设界面
     */
    fun openDeviceSetting(position: Int) {
        // Positions at or past the end of deviceList are ignored.
        if (position >= deviceList.size) {
            return
        }

        val deviceInfo = deviceList[position]
        // Remote controls open their settings screen directly when ExtDeviceManager hides their
        // status. Otherwise they fall through to the status screen.
        if (deviceInfo.typeEnum == ExtDevType.RemoteControl) {
            if (!ExtDeviceManager.showRemoteCtrlStatus) {
                RemoteCtrlSettingActivity.start(deviceInfo.id, context, 2, deviceInfo.name, model = deviceInfo.model)
                return
            }
        }

        // Detectors and IPC zones share one status screen, and every other type uses the generic
        // one. Both are started for a result, so context must be an Activity.
        if (deviceInfo.typeEnum == ExtDevType.Detector || deviceInfo.typeEnum == ExtDevType.IPCZone) {
            val intent = Intent(context, DetectorStatusActivity::class.java)
            intent.putExtra("intent_external_device_info", deviceInfo)
            (context as Activity).startActivityForResult(intent, 1001)
        } else {
            val intent = Intent(context, ExtDeviceStatusActivity::class.java)
            intent.putExtra("intent_external_device_info", deviceInfo)
            (context as Activity).startActivityForResult(intent, 1001)
        }

    }

    //去子系统设置界面
    fun openSubsystemSetting(position: Int) {
        // The subsystem id is stored in AxiomHostInfo before starting, since the intent carries
        // only the enabled flag and the name.
        val item = subStatusList[position]
        AxiomHostInfo.getInstance().currentSubsysId = item.id
        val intent = Intent(context, SubsystemSettingActivity::class.java)
        intent.putExtra("intent_sub_enable", true)
        intent.putExtra("intent_sub_name", item.name)
        context.startActivity(intent)
    }

    /**
     * Rebuilds deviceList from the filtered lists in a fixed type order: zones, IPC zones,
     * keypads, remotes, card readers, sirens, repeaters, output modules, outputs, extension
     * modules, transmitters. When ExtDeviceManager asks, it sorts by id, and sortBy is stable, so
     * equal ids keep this type order.
     */
    override fun loadDevice() {
        deviceList.clear()
        deviceList.addAll(zoneDevices)
        deviceList.addAll(ipcZoneDevices)
        deviceList.addAll(keypadDevices)
        deviceList.addAll(remoteDevices)
        deviceList.addAll(cardReaderDevices)
        deviceList.addAll(sirenDevices)
        deviceList.addAll(repeaterDevices)
        deviceList.addAll(outputModDevices)
        deviceList.addAll(outputDevices)
        deviceList.addAll(extensionDevices)
        deviceList.addAll(transmitterDevices)

        if (ExtDeviceManager.sortDevices) {
            if (deviceList.size > 1) {
                deviceList.sortBy { it.id }
            }
        }

        contractView.showDeviceList(deviceList)
    }

    /**
     * Joins the names of the given subsystem ids. If the count equals the host's partition number,
     * a single all-partitions label is returned instead. Ids without a name are skipped: ids 1, 2
     * and 5 named A, empty and C, with partitionNum 8, give "A, C".
     */
    fun buildSubSysNames(subSysId: List<Int>): String {

        val partitionCount = subSysId.size
        val count = alarmHostCap?.securityCPCap?.partitionNum
        if (count != null && partitionCount == count.toInt()) {
            return context.getString(R.string.axiom_AllPartition)
        }

        val sb = StringBuilder()

        for (obj in subSysId) {
            val name = AxiomHostInfo.getInstance().getSubsysName(obj)
            if (!name.isNullOrEmpty()) {
                if (sb.isNotEmpty()) {
                    sb.append(", ")
                }
                sb.append(name)
            }
        }
        return sb.toString()
    }

    /**
     * Switches the device filter, rebuilds every per-type list from ExtDeviceManager, rebuilds the
     * combined list, and updates the all-subsystem mode and the title. A missing name is replaced
     * by the subsystem name format filled with the filter id.
     */
    fun selectSubsystem(selectInfo: SubsysSelectInfo) {
        mFilterSubsysId = selectInfo.id
        zoneDevices.clear()
        ipcZoneDevices.clear()
        sirenDevices.clear()
        keypadDevices.clear()
        cardReaderDevices.clear()
        remoteDevices.clear()
        repeaterDevices.clear()
        outputModDevices.clear()
        outputDevices.clear()
        extensionDevices.clear()
        transmitterDevices.clear()
        if (mFilterSubsysId == -1) {
            zoneDevices.addAll(ExtDeviceManager.zones)
            ipcZoneDevices.addAll(ExtDeviceManager.ipcZones)
            sirenDevices.addAll(ExtDeviceManager.sirens)
            keypadDevices.addAll(ExtDeviceManager.keypads)
            cardReaderDevices.addAll(ExtDeviceManager.cardReaders)
            remoteDevices.addAll(ExtDeviceManager.remotes)
            repeaterDevices.addAll(ExtDeviceManager.repeaters)
            outputModDevices.addAll(ExtDeviceManager.outputModules)
            transmitterDevices.addAll(ExtDeviceManager.transmitters)
            outputDevices.addAll(ExtDeviceManager.outputs)
            extensionDevices.addAll(ExtDeviceManager.extensionModules)
        } else {
            addByFilter(ExtDeviceManager.zones, zoneDevices)
            addByFilter(ExtDeviceManager.ipcZones, ipcZoneDevices)
            addByFilter(ExtDeviceManager.sirens, sirenDevices)
            addByFilter(ExtDeviceManager.keypads, keypadDevices)
            addByFilter(ExtDeviceManager.cardReaders, cardReaderDevices)
            addByFilter(ExtDeviceManager.remotes, remoteDevices)
            addByFilter(ExtDeviceManager.repeaters, repeaterDevices)
            addByFilter(ExtDeviceManager.outputModules, outputModDevices)
            addByFilter(ExtDeviceManager.transmitters, transmitterDevices)
            addByFilter(ExtDeviceManager.outputs, outputDevices)
            addByFilter(ExtDeviceManager.extensionModules, extensionDevices)
        }
        loadDevice()
        contractView.setAllSubsysMode(mFilterSubsysId == -1)
        var name = selectInfo.name
        if (name == null) {
            name = context.getString(R.string.subsystem_name_format, mFilterSubsysId)
        }
        contractView.showSubsysName(name!!)
    }

    /**
     * Returns at once after an installer permission result, for app type 2, for shared devices and
     * for permission levels below 3. Installer accounts go to checkInstallerPermission. Others ask
     * the service for site info, skipped when it returns null.
     */
    fun checkDeviceSite(device: HostDeviceInfo?, isOnResume: Boolean) {
        if (permissionChecked) return
        if (axiom2Service.getAppType() == 2) return
        if (device?.isShareDevice() == true) return
        val level = device?.permissionLevel ?: 0
        if (level < 3) return

        if (device?.isInstallerAdmin() == true || device?.isInstallEmployee() == true) {
            checkInstallerPermission()
        } else {
            val service = ARouter.getInstance().navigation(Axiom2Service::class.java)
            val site = service.getDeviceSiteInfo(mDeviceId)
            site?.let {
                subscribe(it, DeviceSiteSubscriber(this, isOnResume, contractView))
            }
        }
    }

    /**
     * Wraps the service lookup in an Observable so it runs under subscribe. A null result becomes
     * a default InstallerPermissionInfo. Only isFullPermission equal to false leads to a template.
     * Null or true only marks the check done.
     */
    fun checkInstallerPermission() {
        val observable = Observable.create<InstallerPermissionInfo> { loadInstallerPermission(it) }
        subscribe(observable, object : Axiom2Subscriber<InstallerPermissionInfo>(contractView) {
            override fun onNext(t: InstallerPermissionInfo) {
                val ownerInfo = t
                permissionChecked = true
                if (ownerInfo.isFullPermission == false) {
                    val own = AxiomHostInfo.getInstance().getRemotePermission()
                    // cloudUser is true unless the own account may already modify both installer
                    // roles.
                    if (!(own.userOfModifyUserPermissionList?.contains("installerAdmin") == true
                                    && own.userOfModifyUserPermissionList?.contains("installEmployee") == true)) {
                        applyPermissionTemplate(true, ownerInfo)
                    } else {
                        applyPermissionTemplate(false, ownerInfo)
                    }
                }
            }

        })
    }

    /**
     * 获取安装师权限信息
     */
    private fun loadInstallerPermission(it: ObservableEmitter<InstallerPermissionInfo>) {
        val service = ARouter.getInstance().navigation(Axiom2Service::class.java)
        val ownerInfo = service.getInstallerPermission(mDeviceId)
        it.onNext(ownerInfo ?: InstallerPermissionInfo())
        it.onComplete()
    }

    /**
     * Builds a cloud admin permission template. With cloudUser, it grants modify rights over the
     * listed user types. On protocol 4 or above, state 0 with an own parameterConfig flag that
     * isn't true sends off and true, and state 1 with the own flag true sends on and false. If
     * neither applies and cloudUser is false, no request is sent.
     */
    private fun applyPermissionTemplate(cloudUser: Boolean, ownerInfo: InstallerPermissionInfo) {
        val template = UserPermissionTemplate()
        template.userType = "cloudAdmin"
        template.remotePermission = UserPermissionResp.RemotePermission()

        if (cloudUser) {
            template.remotePermission?.userOfModifyUserPermissionList = arrayListOf(
                "installerAdmin",
                "installEmployee",
                "localInstaller",
                "cloudOperator",
                "localOperator"
            )
            template.remotePermission?.userOfModifyKeypadPasswordList = arrayListOf(
                "cloudOperator",
                "localOperator"
            )
        }

        if (AxiomHostInfo.getInstance().protocolVersion >= 4) {
            val own = AxiomHostInfo.getInstance().getRemotePermission()
            if (ownerInfo.parameterConfigState == 0 && own.parameterConfig != true) {
                template.permissionCorrect = "off"
                template.remotePermission?.parameterConfig = true
            } else if (ownerInfo.parameterConfigState == 1 && own.parameterConfig == true) {
                template.permissionCorrect = "on"
                template.remotePermission?.parameterConfig = false
            } else if (!cloudUser) {
                return
            }
        } else if (!cloudUser) {
            return
        }

        val observable = Axiom2HttpUtil.setUserPermissionTemplate(mDeviceId, template)
        subscribe(observable, PermissionTemplateSubscriber(this, contractView))
    }

    /**
     * Enables the chosen subsystem id under the new name. On success it shows a toast and reports
     * a finish code to the view. The dialog closes in onFinally either way.
     */
    fun addSubsystem(name: String, subSysInfo: SubsysConfigItem) {
        val item = SubsysConfigItem()
        item.subSys = SubsysConfigItem.SubsysConfigInfo()
        item.subSys!!.id = subSysInfo.subSys?.id
        item.subSys!!.enabled = true
        item.subSys!!.name = name
        contractView.showWaitingDialog()
        val observable = Axiom2HttpUtil.setSubsystemConfig(mDeviceId, item.subSys!!.id!!, item)
        subscribe(observable, object : Axiom2Subscriber<BaseResponseStatusResp>(contractView) {
            override fun onFinally() {
                contractView.dismissWaitingDialog()
            }

            override fun onNext(t: BaseResponseStatusResp) {
                contractView.showToast(R.string.add_device_adding_succeed)
                contractView.onOperateFinished(2002)
            }
        })
    }

    /**
     * Switches an output channel on or off. The dialog is dismissed in onNext, and errors go
     * through Axiom2Subscriber.
     */
    fun controlOutput(channelNo: Int, on: Boolean) {
        contractView.showWaitingDialog()
        val req = ControlOutputReq()
        val outputCtrlReq = OutputCtrlReq()
        outputCtrlReq.sch = (if (on) OutputCtrl.OPEN else OutputCtrl.CLOSE).value
        req.OutputsCtrl = outputCtrlReq
        val observable = Axiom2HttpUtil.ctrlOutput(mDeviceId, channelNo, req)
        subscribe(observable, object : Axiom2Subscriber<Any>(contractView) {
            override fun onNext(t: Any) {
                contractView.dismissWaitingDialog()
            }
        })
    }

    /**
     * Stores the entered code. Hosts that support test-module codes check it first through
     * OperateCodeTestSubscriber. Others send the pending command with it at once.
     */
    fun verifyPassword(pwd: String) {
        operateCode = pwd
        if (hostControlCap?.hostControlCap?.isSptTestModuleOperateCode == true) {
            val req = TestModuleOperateCodeReq()
            req.moduleOperateCode = operateCode
            contractView.showWaitingDialog()
            val observable = Axiom2HttpUtil.testModuleOperateCode(mDeviceId, req)
            subscribe(observable, OperateCodeTestSubscriber(this, contractView))
        } else {
            dispatchOperate()
        }
    }

    /**
     * Wraps operateCode and consumes it, so a second call returns a request with a null code.
     */
    fun buildOperateCodeReq(): OperateCodeReq {
        val req = OperateCodeReq()
        req.operate = OperateCodeReq.Operate()
        req.operate?.moduleOperateCode = operateCode
        operateCode = null
        return req
    }

    /**
     * Re-reads both capabilities from AxiomCapCache, taking null for any that are absent.
     */
    fun reloadCaps() {
        alarmHostCap = AxiomCapCache.capMap[AlarmHostCap::class.java.name] as AlarmHostCap?
        hostControlCap = AxiomCapCache.capMap[HostControlCapResp::class.java.name] as HostControlCapResp?
    }

    /**
     * Always redraws both lists. Then, for app type 1 only, it compares the device's cloud user
     * entry with the logged-in user. When the user id or nickname differs and the entry has an id,
     * it writes the logged-in values back. Null fields in the entry don't count as a difference.
     */
    fun updateCloudUser(cloudUserManage: CloudUserManage?) {
        contractView.showSubsysList(subStatusList)
        contractView.showDeviceList(deviceList)

        if (ARouter.getInstance().navigation(Axiom2Service::class.java).getAppType() != 1) {
            return
        }

        val own = ARouter.getInstance().navigation(Axiom2Service::class.java).getHCUserInfo()
        val nickNameChanged = cloudUserManage?.userNickName != null
                && cloudUserManage.userNickName != own?.nickName
        val userIdChanged = cloudUserManage?.userID != null
                && cloudUserManage.userID != own?.userId
        if (!userIdChanged && !nickNameChanged) {
            return
        }
        val nickName = own?.nickName
        val uid = own?.userId
        if (cloudUserManage?.id != null) {
            val cloudUserManageResp = CloudUserManageResp()
            cloudUserManageResp.cloudUserManage = cloudUserManage
            val req = cloudUserManageResp.generateReq()
            req.cloudUserManage?.userID = uid
            req.cloudUserManage?.userNickName = nickName
            val observable = Axiom2HttpUtil.setCloudUser(mDeviceId, cloudUserManage.id!!, req)
            subscribe(observable, CloudUserSubscriber(contractView))
        }
    }

}
