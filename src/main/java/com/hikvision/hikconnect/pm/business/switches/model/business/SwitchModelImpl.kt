/*
 * Gathers a network switch's status, port and panel data through one of two remote interfaces,
 * chosen by the supportOTAP flag, and turns it into the SwitchDeviceInfo and SwitchPanelStatus
 * shapes that callers use. On the OTAP path, convertData first copies the four OTAP replies into
 * the DeviceStatus, SwitchesWorkState and SwitchesBasicInfo entities that the ISAPI path already
 * returns, so buildSwitchInfo serves both paths. getSwitchInfo returns a Single. getSwitchPanels
 * returns its result directly and, on the OTAP path, blocks the calling thread until the reply
 * arrives. The class keeps no state besides its constructor arguments.
 */
package com.hikvision.hikconnect.pm.business.switches.model.business

import com.hikvision.hikconnect.pm.business.switches.model.IsapiSwitchService
import com.hikvision.hikconnect.pm.business.switches.model.OtapSwitchService
import com.hikvision.hikconnect.pm.business.switches.model.entity.PortInfo
import com.hikvision.hikconnect.pm.business.switches.model.entity.SwitchDeviceInfo
import com.hikvision.hikconnect.pm.business.switches.model.entity.isapi.DeviceStatus
import com.hikvision.hikconnect.pm.business.switches.model.entity.isapi.POEPower
import com.hikvision.hikconnect.pm.business.switches.model.entity.isapi.PanelElement
import com.hikvision.hikconnect.pm.business.switches.model.entity.isapi.PanelInfo
import com.hikvision.hikconnect.pm.business.switches.model.entity.isapi.PanelPortState
import com.hikvision.hikconnect.pm.business.switches.model.entity.isapi.PanelStatus
import com.hikvision.hikconnect.pm.business.switches.model.entity.isapi.PortFailureEnum
import com.hikvision.hikconnect.pm.business.switches.model.entity.isapi.PortLinkStatusEnum
import com.hikvision.hikconnect.pm.business.switches.model.entity.isapi.PortRunTypeEnum
import com.hikvision.hikconnect.pm.business.switches.model.entity.isapi.PortState
import com.hikvision.hikconnect.pm.business.switches.model.entity.isapi.PortSum
import com.hikvision.hikconnect.pm.business.switches.model.entity.isapi.SwitchPanelStatus
import com.hikvision.hikconnect.pm.business.switches.model.entity.isapi.SwitchPortState
import com.hikvision.hikconnect.pm.business.switches.model.entity.isapi.SwitchesBasicInfo
import com.hikvision.hikconnect.pm.business.switches.model.entity.isapi.SwitchesWorkState
import com.hikvision.hikconnect.pm.business.switches.model.entity.otap.HikSearchSlotPanelStatusModel
import com.hikvision.hikconnect.pm.business.switches.model.entity.otap.HikSwitchPortStatisticsModel
import com.hikvision.hikconnect.pm.business.switches.model.entity.otap.HikSwitchPortStatusModel
import com.hikvision.hikconnect.pm.business.switches.model.entity.otap.HikSwitchSumInfoModel
import com.hikvision.hikconnect.pm.business.switches.model.entity.otap.HikSwitchesBasicInfoModel
import com.hikvision.hikconnect.pm.business.switches.model.entity.otap.param.SwitchPortInfo

import io.reactivex.Single
import io.reactivex.functions.Function3
import io.reactivex.functions.Function4
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.observers.BlockingMultiObserver

import java.util.ArrayList
import java.util.concurrent.Callable

/**
 * supportOTAP picks the OTAP or ISAPI service for every call, and deviceSerial is passed to every
 * request.
 */
class SwitchModelImpl(
    private val deviceSerial: String,
    private val isapiService: IsapiSwitchService,
    private val otapService: OtapSwitchService,
    private val supportOTAP: Boolean
) : SwitchModel {
    /**
     * Both branches end in buildSwitchInfo, so callers get the same SwitchDeviceInfo shape
     * whichever service answered.
     */
    override fun getSwitchInfo(): Single<SwitchDeviceInfo> {
        return if (supportOTAP) {
            // zip of the four OTAP requests
            Single.zipArray(
                Functions.toFunction(Function4<HikSwitchSumInfoModel, HikSwitchesBasicInfoModel, HikSwitchPortStatusModel, HikSwitchPortStatisticsModel, SwitchDeviceInfo> { sumInfo, portInfo, portStatus, portStatistics ->
                    val deviceStatus = DeviceStatus(0, null, emptyList(), emptyList(), emptyList())
                    val workState = SwitchesWorkState()
                    val basicInfo = SwitchesBasicInfo("", "", 0, 0, 0, emptyList())
                    // convertData fills these three entities in place and sets only the uptime and
                    // POE list of deviceStatus, so every other field keeps the value given in
                    // these constructors.
                    convertData(
                        sumInfo,
                        portInfo,
                        portStatus,
                        portStatistics,
                        deviceStatus,
                        workState,
                        basicInfo
                    )
                    buildSwitchInfo(deviceStatus, workState, basicInfo)
                }),
                otapService.getSwitchSumInfo(deviceSerial, ""),
                otapService.searchSwitchPortInfo(deviceSerial, SwitchPortInfo()),
                otapService.searchPortStatus(deviceSerial, SwitchPortInfo()),
                otapService.searchPortStatistics(deviceSerial, SwitchPortInfo())
            )
        } else {
            // These three calls run on the calling thread as soon as getSwitchInfo is invoked,
            // before anyone subscribes, so a failure here is thrown from getSwitchInfo rather than
            // delivered through the Single.
            val deviceStatus = isapiService.getDeviceStateInfo(deviceSerial)
            val switchWorkState = isapiService.getSwitchWorkState(deviceSerial)
            val switchBasicInfo = isapiService.getSwitchBasicInfo(deviceSerial)
            // zip of the three already loaded ISAPI results
            Single.zipArray(
                Functions.toFunction(Function3<DeviceStatus, SwitchesWorkState, SwitchesBasicInfo, SwitchDeviceInfo> { deviceStatus1, switchWork, switchBasic ->
                    buildSwitchInfo(deviceStatus1, switchWork, switchBasic)
                }),
                Single.fromCallable(Callable { deviceStatus }),
                Single.fromCallable(Callable { switchWorkState }),
                Single.fromCallable(Callable { switchBasicInfo })
            )

        }

    }

    /**
     * Only the first entry of the CPU, memory and POE lists is read, and a null or empty list
     * leaves the matching fields at their SwitchDeviceInfo defaults.
     */
    private fun buildSwitchInfo(
        deviceStatus: DeviceStatus,
        switchWork: SwitchesWorkState,
        switchBasic: SwitchesBasicInfo
    ): SwitchDeviceInfo {
        val switchDeviceInfo = SwitchDeviceInfo()
        deviceStatus.cpuList?.let {
            if (it.isNotEmpty()) {
                switchDeviceInfo.cpuUsage = it[0].cpuUtilization
            }
        }
        deviceStatus.memoryList?.let {
            if (it.isNotEmpty()) {
                val memoryUsage = it[0].memoryUsage.toFloat()
                // This is used memory as a percentage of used plus available: for example, used
                // 300 and available 700 give 300 / 1000 * 100 = 30, while both zero give NaN from
                // the float division.
                switchDeviceInfo.memoryUsage =
                    memoryUsage / (it[0].memoryAvailable + memoryUsage) * 100f
            }
        }
        deviceStatus.powPowerList?.let {
            if (it.isNotEmpty()) {
                val poePower = it[0]
                switchDeviceInfo.usedPower = poePower.usedPower
                switchDeviceInfo.fullPower = poePower.fullPower
                switchDeviceInfo.weekPOECrest = poePower.weekPOECrest
            }
        }

        val time = deviceStatus.deviceUpTime
        // Only the exact string "abnormal" marks the device abnormal; any other value, including a
        // different letter case, counts as normal.
        val abnormal = deviceStatus.deviceStatus == "abnormal"

        switchDeviceInfo.workTime = time.toLong()
        switchDeviceInfo.abnormal = abnormal

        val portStates = switchWork.portStateList
        val portInfos = ArrayList<PortInfo>()
        val basicPortStates = switchBasic.portInfoList
        // One PortInfo is made per work-state entry, in that list's order, so ports that appear
        // only in the basic info are not added.
        portStates.forEach {
            val info = PortInfo()
            // The name comes from the basic-info entry with the same id; with duplicate ids the
            // last match wins, and a port with no match keeps PortInfo's default name.
            basicPortStates.forEach { basic ->
                if (it.id == basic.id) {
                    info.name = basic.name
                }
            }
            val failure = it.portFailure
            val portSum = it.portSum
            info.id = it.id
            info.linkState = PortLinkStatusEnum.from(it.linkState)
            info.type = PortRunTypeEnum.from(it.portRunType)
            // Without a PortSum, the rate and bandwidth fields keep their defaults.
            portSum?.let {
                info.sendRate = portSum.sendRate
                info.receiverRate = portSum.receiverRate
                info.sendTapeWidthUsage = portSum.sendTapeWidthUsage
                info.receiverTapeWidthUsage = portSum.receiverTapeWidthUsage
            }
            info.portFailureEnum = PortFailureEnum.from(failure)
            portInfos.add(info)
        }
        // Only the value "portNO2" sets firstPortBottom; any other panelPortType leaves it false.
        switchDeviceInfo.firstPortBottom = switchWork.panelPortType == "portNO2"
        switchDeviceInfo.portList = portInfos
        return switchDeviceInfo
    }

    /**
     * Copies the OTAP replies into the ISAPI-style entities by changing the three output
     * parameters and returns nothing. When a reply has null data, the matching output keeps what
     * getSwitchInfo built, except workState.portStateList, which is always replaced, possibly by
     * an empty list.
     */
    private fun convertData(
        sumInfo: HikSwitchSumInfoModel,
        portInfo: HikSwitchesBasicInfoModel,
        portStatus: HikSwitchPortStatusModel,
        portStatistics: HikSwitchPortStatisticsModel,
        deviceStatus: DeviceStatus,
        workState: SwitchesWorkState,
        basicInfo: SwitchesBasicInfo
    ) {
        val deviceStatusInfo = sumInfo.data
        if (deviceStatusInfo != null) {
            deviceStatus.deviceUpTime = deviceStatusInfo.deviceUpTime ?: 0
            // The summary holds a single power record, so the POE list here has exactly one entry,
            // which is the first entry buildSwitchInfo reads.
            deviceStatus.powPowerList = listOf(
                POEPower(
                    deviceStatusInfo.power,
                    deviceStatusInfo.maxPower,
                    deviceStatusInfo.day7PeakPower
                )
            )
        }
        val portStateList = ArrayList<SwitchPortState>()
        portStatus.data?.run {
            // return@run leaves only this run block, so workState.portStateList below is still
            // set, to an empty list.
            if (matchResults.isNullOrEmpty()) return@run
            for (i in matchResults.indices) {
                // A missing id becomes 0 here, but the statistics lookup further down compares
                // against the raw id.
                val id = matchResults[i].id ?: 0
                val en = matchResults[i].en == 1
                // Link and mode codes become the strings passed to PortLinkStatusEnum.from and
                // PortRunTypeEnum.from in buildSwitchInfo, and any code other than 1 gives the
                // second string.
                val linkState =
                    if (matchResults[i].lnkSta == 1) "connected" else "disconnected"
                val runType =
                    if (matchResults[i].lnkMode == 1) "optical" else "electrical"
                // Status codes 0 to 8 map to fixed state names; null or any other code falls back
                // to "electricalPortLostConnected".
                val portState =
                    when (matchResults[i].sta) {
                        0 -> "electricalPortLost"
                        1 -> "electricalPortLostConnected"
                        2 -> "opticalPortLost"
                        3 -> "opticalPortConnected"
                        4 -> "portLostPOE"
                        5 -> "portConnectedPOE"
                        6 -> "WirelessUpLinkAbnormal"
                        7 -> "WirelessDisconnect"
                        8 -> "WirelessConnect"
                        else -> "electricalPortLostConnected"
                    }
                // These defaults stay when no statistics entry has the same id: both speeds are
                // "0" and both usages are 0.
                var sendTransferSpeed = "0"
                var receiveTransferSpeed = "0"
                var sendOutReceive = 0F
                var receiveOutReceive = 0F
                val statisticsData = portStatistics.data
                if (statisticsData != null && !statisticsData.matchResults.isNullOrEmpty()) {
                    // Takes the first statistics entry with an equal id; for example, port 3 with
                    // sendBytesSpeed 1200 gets sendTransferSpeed "1200".
                    val statistics =
                        statisticsData.matchResults!!.firstOrNull { it.id == matchResults[i].id }
                    statistics?.let {
                        sendTransferSpeed = statistics.sendBytesSpeed.toString()
                        receiveTransferSpeed = statistics.recvBytesSpeed.toString()
                        sendOutReceive = statistics.txUseR
                        receiveOutReceive = statistics.rxUseR
                    }

                }
                val portSum = PortSum(
                    sendTransferSpeed,
                    receiveTransferSpeed,
                    sendOutReceive,
                    receiveOutReceive
                )
                // Each entry carries the fields buildSwitchInfo later reads for this port: id,
                // link state, run type, sums and failure state.
                portStateList.add(SwitchPortState(id, en, linkState, runType, portSum, portState))
            }
        }
        workState.portStateList = portStateList

        // This runs only when the reply has data; otherwise basicInfo keeps its empty port list,
        // and every port keeps PortInfo's default name in buildSwitchInfo.
        portInfo.data?.run {
            val portInfoList = ArrayList<PortState>()
            this.portInfoList?.forEach {
                portInfoList.add(PortState(it.id, it.name, it.type))
            }
            basicInfo.portInfoList = portInfoList
        }
    }


    /**
     * On the OTAP path only the first match result is used, every element gets
     * PanelPortState.DISCONNECT and zero for the last two values, and a reply without data or
     * results gives an empty 0 by 0 panel.
     */
    override fun getSwitchPanels(): SwitchPanelStatus {
        if (supportOTAP) {
            val single = otapService.searchSlotPanelStatus(deviceSerial, SwitchPortInfo())
            // waits for the request result on the calling thread
            val observer = BlockingMultiObserver<HikSearchSlotPanelStatusModel>()
            single.subscribe(observer)
            // blockingGet rethrows a request failure to the caller of getSwitchPanels.
            val model = observer.blockingGet()
            model.data?.run {
                if (!matchResults.isNullOrEmpty()) {
                    val status = matchResults[0]
                    val gridInfos = status.gridInfo
                    val panelInfList = ArrayList<PanelInfo>()
                    gridInfos?.forEach { info ->
                        val eleInfList = ArrayList<PanelElement>()
                        info.eleInfo?.forEach {
                            val eleInfo = it
                            // Element codes 1 to 3 map to border, septalSpace and port, and any
                            // other code gives "none".
                            val eleTyp =
                                when (eleInfo.eleTyp) {
                                    1 -> "border"
                                    2 -> "septalSpace"
                                    3 -> "port"
                                    else -> "none"
                                }

                            // Only code 1 counts as optical; any other value is treated as
                            // electrical.
                            val pPhyTyp = if (eleInfo.pPhyTyp == 1) "optical" else "electrical"

                            val portState = PanelPortState.DISCONNECT
                            eleInfList.add(
                                PanelElement(
                                    eleTyp,
                                    pPhyTyp,
                                    eleInfo.pID,
                                    eleInfo.pDispID,
                                    portState,
                                    0,
                                    0
                                )
                            )
                        }
                        // Each grid cell keeps its row and column from the reply, together with
                        // its converted elements in reply order.
                        val panelInfo = PanelInfo(
                            info.row,
                            info.col,
                            eleInfList
                        )
                        panelInfList.add(panelInfo)
                    }

                    val panelStatus = PanelStatus(
                        status.row,
                        status.col,
                        panelInfList
                    )
                    return SwitchPanelStatus(panelStatus)

                }
            }

            return SwitchPanelStatus(
                PanelStatus(
                    0, 0,
                    emptyList()
                )
            )
        } else {
            // The ISAPI service already returns a SwitchPanelStatus, so no conversion happens on
            // this path.
            return isapiService.getSwitchPanels(deviceSerial)
        }
    }
}
