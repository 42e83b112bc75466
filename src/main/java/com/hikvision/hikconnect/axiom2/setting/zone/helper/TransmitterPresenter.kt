/*
 * Drives the zone settings list for a zone reached through a wireless transmitter, layered over
 * the base zone-list presenter. Loading goes from loadZoneSetting to loadTransmitterConfig and
 * then to the base zone load, so transmitterResp and outputId are set first. prepareRequests adds
 * capability, external detector and output requests to the base presenter's request list, and
 * handleExtraResult stores each reply in shared fields. onOptionsUpdated reads those fields to
 * splice transmitter, output, anti-masking and contact-mode rows into the base list. Edits go out
 * through onTransmitterSelected and saveOutputConfig, which patch the visible rows in place or
 * trigger a full reload.
 */
package com.hikvision.hikconnect.axiom2.setting.zone.helper

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.constant.OutputModuleStatusEnum
import com.hikvision.hikconnect.axiom2.constant.ScenarioTypeEnum
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.ConfigOutputInfo
import com.hikvision.hikconnect.axiom2.http.bean.OutputCapResp
import com.hikvision.hikconnect.axiom2.http.bean.OutputInfo
import com.hikvision.hikconnect.axiom2.http.bean.TransmitterCapResp
import com.hikvision.hikconnect.axiom2.http.bean.TransmitterExternalDetectorCapResp
import com.hikvision.hikconnect.axiom2.http.bean.TransmitterExternalDetectorResp
import com.hikvision.hikconnect.axiom2.http.bean.TransmitterParam
import com.hikvision.hikconnect.axiom2.http.bean.TransmitterResp
import com.hikvision.hikconnect.axiom2.http.bean.ZoneConfigResp
import com.hikvision.hikconnect.axiom2.http.bean.constant.DetectorType
import com.hikvision.hikconnect.axiom2.setting.zone.DefendZoneSettingListContract
import com.hikvision.hikconnect.axiom2.setting.zone.DefendZoneSettingListPresenter
import com.hikvision.hikconnect.axiom2.setting.zone.model.AlarmStatusEnum
import com.hikvision.hikconnect.axiom2.setting.zone.model.AmModeEnum
import com.hikvision.hikconnect.axiom2.setting.zone.model.PortCfgEnum
import com.hikvision.hikconnect.axiom2.setting.zone.model.VoltageOutputEnum
import com.hikvision.hikconnect.axiom2.util.StringUtils
import io.reactivex.Observable
import unnamed.IsapiDataCache
import unnamed.OptionItem
import unnamed.R

/**
 * 无线转换器区域配置
 */
class TransmitterPresenter(
    private val contractView: DefendZoneSettingListContract.View,
    private val zoneId: Int,
    private val detailEnabled: Boolean,
    private val transmitterId: Int
) : DefendZoneSettingListPresenter(
    contractView, zoneId, detailEnabled) {

    /**
     * Id of the first entry in the transmitter's OutputList, taken from the last loaded config;
     * while null, prepareRequests asks for no output config or output capability.
     */
    var outputId: Int? = null

    /**
     * Sends the edited transmitter config, stamped with this presenter's transmitterId so it
     * always targets this transmitter, then updates the matching row; the waiting dialog is closed
     * on error or after the list refresh.
     */
    override fun onTransmitterSelected(transmitterItem: TransmitterResp, item: OptionItem?) {
        contractView.showWaitingDialog()
        transmitterItem.transmitterId = transmitterId
        subscribe(
            Axiom2HttpUtil.setTransmitterConfig(deviceSerial, transmitterItem),
            object : Axiom2Subscriber<BaseResponseStatusResp>(contractView) {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    contractView.dismissWaitingDialog()
                }

                override fun onNext(t: BaseResponseStatusResp) {
                    // The sent object becomes the cached transmitter state only after the device
                    // accepts it, so a failed save leaves the previous state in place.
                    transmitterResp = transmitterItem
                    // When item is null or has id 21, the let block is skipped and
                    // showOptionError(null, item) runs instead; in every other case the block ends
                    // in a Unit call or a return, so the elvis is not reached.
                    item?.takeIf { it.id != 21 }?.let {
                        // A port configuration change alters which rows exist, so the whole config
                        // is reloaded; the early return skips the in-place refresh below and
                        // leaves the dialog to the reload.
                        if (it.id == 1702) {
                            //端口配置修改后重新加载转换器配置
                            loadTransmitterConfig(detectorType, needAlarmStatus, true)
                            return
                        }
                        // A null value is passed on as an empty string.
                        val value = it.value ?: ""
                        it.updateValue(value)
                        // Tamper port switch: turning it on shows the tamper mode row (1750), and
                        // turning it off removes it.
                        if (it.id == 1704) {
                            //支持转换器下双防拆 且 开关防拆口时候刷新列表 显示防拆模式选项。
                            val optionList = contractView.optionList
                            optionList.indexOf(it)
                            if (it.isSelected) {
                                // Zone config supplies the current tamper mode text for the new
                                // row.
                                val resp = zoneConfigResp
                                // Any existing 1750 row is removed first, so turning the switch on
                                // twice never leaves two tamper mode rows.
                                var removeIndex = -1
                                for (op in optionList) {
                                    if (op.id == 1750) {
                                        removeIndex = optionList.indexOf(op)
                                        break
                                    }
                                }
                                if (removeIndex != -1) {
                                    optionList.removeAt(removeIndex)
                                }
                                // The new row goes right after the last of the contact mode row
                                // (1744) and its dependents (1746 to 1749). Absent rows report -1,
                                // which max ignores. Example: 1744 at 10, 1746 at 11, 1747 at 12,
                                // others absent gives 12, so the row lands at 13. If none exist,
                                // it lands at 0.
                                var tamperModeIndex = optionList.indexOfFirst { op -> op.id == 1744 }
                                val indexList = ArrayList<Int>()
                                addIndexOfOption(indexList, 1746, optionList)
                                addIndexOfOption(indexList, 1747, optionList)
                                addIndexOfOption(indexList, 1748, optionList)
                                addIndexOfOption(indexList, 1749, optionList)
                                indexList.forEach { oIndex ->
                                    tamperModeIndex = Math.max(oIndex, tamperModeIndex)
                                }
                                optionList.add(
                                    tamperModeIndex + 1, OptionItem.createTextItem(
                                        1750, R.string.ax2_detector_tamper_mode_label,
                                        AlarmStatusEnum.getDisplayName(contractView.context, resp?.detectorTamperMode)
                                    )
                                )
                            } else {
                                val removeOp = optionList.find { op -> op.id == 1750 }
                                if (removeOp != null) {
                                    optionList.remove(removeOp)
                                }
                            }
                        }
                        contractView.notifyDataChanged()
                        contractView.dismissWaitingDialog()
                    } ?: contractView.showOptionError(null, item)
                }
            }
        )
    }

    /**
     * Routes a changed zone option: with a transmitter loaded, changes to 22 or to detector type
     * (1742) trigger a full transmitter and zone reload, and everything else goes to the base
     * presenter.
     */
    override fun refreshOptionList(zoneConfig: ZoneConfigResp, item: OptionItem?) {
        if (transmitterResp != null) {
            if (item?.id == 22 || item?.id == 1742) {
                if (item?.id == 1742) {
                    // The new detector type is stored and pushed to the view before the reload,
                    // because prepareRequests sends it as the wired detector type for the external
                    // detector capability query.
                    val detectorType = DetectorType.getDetectorType(zoneConfig.detectorType)
                    this.detectorType = detectorType
                    this.contractView.setDetectorType(detectorType)
                }
                loadTransmitterConfig(detectorType, needAlarmStatus, true)
            } else {
                super.refreshOptionList(zoneConfig, item)
            }
        } else {
            super.refreshOptionList(zoneConfig, item)
        }
    }

    /**
     * Adds the transmitter-specific requests to the base load's request list.
     */
    override fun prepareRequests(list: ArrayList<Observable<Any>>, detectorType: DetectorType?) {
        // Transmitter capability comes from IsapiDataCache keyed by class name and is only
        // requested when it isn't cached.
        transmitterCapResp = IsapiDataCache.cache[TransmitterCapResp::class.java.name] as TransmitterCapResp?
        if (transmitterCapResp == null) {
            list.add(Axiom2HttpUtil.getTransmitterCap(deviceSerial))
        }
        val param = TransmitterParam()
        param.wiredDetectorType = detectorType?.value
        // External detector capability is always requested, since it depends on the current
        // detector type.
        list.add(Axiom2HttpUtil.getTransmitterExternalDetectorCap(deviceSerial, param))
        outputCapResp = IsapiDataCache.cache[OutputCapResp::class.java.name] as OutputCapResp?
        outputInfo = null
        outputId?.let {
            list.add(Axiom2HttpUtil.getOutputSingleConfig(deviceSerial, it))
            // Output capability is requested unless a cached capability and host config exist and
            // the host either lacks ExDevice or doesn't report single-output support. Example:
            // cached capability, ExDevice present, isSptSingleOutput true, so the per-output
            // request is still added.
            if (outputCapResp != null && hostConfigCap != null) {
                val exDevice = hostConfigCap?.HostConfigCap?.ExDevice ?: return
                if (!exDevice.isSptSingleOutput) return
            }
            list.add(Axiom2HttpUtil.getOutputCap(deviceSerial, it))
        }
    }

    /**
     * Appends the index of the first row with optionId, or -1 if there is none, so callers can
     * take a maximum over several ids.
     */
    fun addIndexOfOption(list: MutableList<Int>, optionId: Int, optionList: MutableList<OptionItem>) {
        list.add(optionList.indexOfFirst { op -> op.id == optionId })
    }

    /**
     * 将输出模块的标签转化为字符串
     */
    fun joinLabels(list: List<String>?): String {
        // Each status is turned into its display name and joined with commas, no spaces; a null or
        // empty list gives an empty string. Example: two statuses give "A,B".
        val builder = StringBuilder()
        list?.forEach {
            val label = OutputModuleStatusEnum.getDisplayName(contractView.context, it)
            builder.apply {
                if(length > 0) append(",")
                append(label)
            }
        }
        return builder.toString()
    }

    /**
     * 加载无线转换器配置
     */
    fun loadTransmitterConfig(detectorType: DetectorType?, needAlarmStatus: Boolean, forceLoad: Boolean) {
        // The dialog shown here is expected to be closed by the zone load that follows.
        contractView.showWaitingDialog()
        val param = TransmitterParam()
        param.id = transmitterId
        subscribe(
            Axiom2HttpUtil.getTransmitterConfig(deviceSerial, param),
            object : Axiom2Subscriber<TransmitterResp>(contractView) {
                override fun onNext(t: TransmitterResp) {
                    this@TransmitterPresenter.transmitterResp = t
                    // Only the first output entry is tracked; if there is no output list or it is
                    // empty, outputId becomes null and no output requests are made.
                    this@TransmitterPresenter.outputId = t.OutputList?.firstOrNull()?.Output?.id
                    // Qualified super call: it skips this class's loadZoneSetting override, which
                    // would call back into this method and loop.
                    super@TransmitterPresenter.loadZoneSetting(detectorType, needAlarmStatus, forceLoad)
                }
            }
        )
    }

    /**
     * 配置输出模块
     */
    fun saveOutputConfig(outputInfo: OutputInfo, item: OptionItem) {
        // Saves output module settings, then shows or hides the rows that depend on the saved
        // scenario and relay mode.
        contractView.showWaitingDialog()
        val configOutputInfo = ConfigOutputInfo()
        configOutputInfo.Output = outputInfo
        subscribe(
            Axiom2HttpUtil.setOutputConfig(
                deviceSerial,
                this.outputInfo?.id ?: 0,
                configOutputInfo
            ),
            object : Axiom2Subscriber<BaseResponseStatusResp>(contractView) {
                // The dialog is closed on completion in both the success and failure paths.
                override fun onFinish() {
                    contractView.dismissWaitingDialog()
                }
                override fun onNext(t: BaseResponseStatusResp) {
                    val value = item.value ?: ""
                    item.updateValue(value)
                    // The saved object replaces the stored output config, so later rebuilds and
                    // saves use the new values.
                    this@TransmitterPresenter.outputInfo = outputInfo

                    if(item.id == 1707 || item.id == 1708) {
                        val optionList = contractView.optionList
                        val index = optionList.indexOf(item)

                        // Only the first scenario type counts: Arm selects armCfg, Disarm selects
                        // disarmCfg, and anything else, including none, gives no config.
                        val simpleScenarioType = outputInfo.scenarioType?.firstOrNull()
                        val config = if (simpleScenarioType == ScenarioTypeEnum.Arm.type) {
                            this@TransmitterPresenter.outputInfo?.armCfg
                        } else if (simpleScenarioType == ScenarioTypeEnum.Disarm.type) {
                            this@TransmitterPresenter.outputInfo?.disarmCfg
                        } else {
                            null
                        }

                        // Scenario row: the arm type row (1711) sits directly under it only while
                        // the scenario is Arm, and it is added once at most.
                        if(item.id == 1707) {
                            val armTypeOp = optionList.find { op -> op.id == 1711 }
                            if(simpleScenarioType == ScenarioTypeEnum.Arm.type) {
                                if(armTypeOp == null) {
                                    val option = OptionItem.createTextItem(
                                        1711,
                                        R.string.axiom_output_minorType,
                                        joinLabels(config?.armType)
                                    )
                                    optionList.add(index + 1, option)
                                }
                            } else {
                                if(armTypeOp != null) {
                                    optionList.remove(armTypeOp)
                                }
                            }
                        } else {
                            // Relay mode row: the pulse duration row (1710) sits directly under it
                            // only while the relay mode is Pulse.
                            val pulseDurationOp = optionList.find { op -> op.id == 1710 }
                            if(config?.relayMode == OutputModuleStatusEnum.Pulse.status) {
                                if(pulseDurationOp == null) {
                                    val pulseDurationOption = OptionItem.createTextItem(
                                        1710,
                                        R.string.ax2_module_pulse_duration,
                                        StringUtils.formatInt(config?.pulseDuration ?: 0))
                                    optionList.add(index + 1, pulseDurationOption)
                                }
                            } else {
                                if(pulseDurationOp != null) {
                                    optionList.remove(pulseDurationOp)
                                }
                            }
                        }
                    }
                    // The list is refreshed after every successful save, whether or not rows were
                    // added or removed.
                    contractView.notifyDataChanged()
                }
            })
    }


    override val zoneNo: Int
        get() = zoneId

    /**
     * Returns the view this presenter was built with.
     */
    override fun getView(): DefendZoneSettingListContract.View {
        return contractView
    }

    /**
     * Stores each extra reply from the combined load in the field that onOptionsUpdated and the
     * save paths read, matching by runtime type.
     */
    override fun handleExtraResult(result: Any) {
        when(result) {
            is TransmitterResp -> {
                transmitterResp = result
            }
            is TransmitterExternalDetectorResp -> {
                result.resultList?.let {
                    val resp = it[0]
                }
            }
            is TransmitterCapResp -> {
                transmitterCapResp = result
            }
            is TransmitterExternalDetectorCapResp -> {
                transmitterExternalDetectorCapResp = result
            }
            is OutputCapResp -> {
                outputCapResp = result
            }
            is ConfigOutputInfo -> {
                // The output config reply arrives wrapped, and only its inner Output is kept.
                outputInfo = result.Output
            }
        }
    }


    /**
     * Post-processes the list the base presenter built: it drops the first row and then inserts
     * transmitter rows, with every insert advancing targetIndex so rows keep their order.
     */
    override fun onOptionsUpdated(optionList: MutableList<OptionItem>) {
        optionList.removeAt(0)
        var targetIndex = optionList.indexOfFirst { op -> op.titleRes == R.string.ax2_arm_mode }
        // Rows go after the arm mode row. If that row is missing or first, they go after row 21,
        // and if row 21 is also missing, -1 + 1 puts them at the top.
        if (targetIndex <= 0) {
            targetIndex = optionList.indexOfFirst { op -> op.id == 21 }
            targetIndex += 1
        } else {
            targetIndex += 1
        }
        val transmitterResp = this.transmitterResp
        if (transmitterResp != null && detailEnabled) {
            // Each transmitter row appears only when the capability reply has the matching field,
            // whatever that field's value.
            if (transmitterCapResp?.voltageOutput != null) {
                optionList.add(targetIndex, OptionItem.createTextItem(
                    1701,
                    R.string.ax2_transmitter_voltage_output_label,
                    VoltageOutputEnum.getDisplayName(contractView.context, transmitterResp.voltageOutput)
                ))
                targetIndex += 1
            }
            if (transmitterCapResp?.portCfg != null) {
                optionList.add(targetIndex, OptionItem.createTextItem(
                    1702,
                    R.string.ax2_transmitter_port_cfg_label,
                    PortCfgEnum.getDisplayName(contractView.context, transmitterResp.portCfg)
                ))
                targetIndex += 1
                // Port-dependent rows from an earlier build are cleared before the rows for the
                // current port mode are added, so a rebuild never duplicates them.
                optionList.removeAll { op -> op.id in listOf(
                    1745,
                    1772,
                    1773,
                    1707,
                    1708,
                    1709,
                    1710,
                    1711)
                }
                // Output port: the rows run scenario, then arm type (Arm only), then relay mode,
                // then pulse duration (Pulse only), then contact status, in the same order
                // saveOutputConfig keeps.
                if(transmitterResp.portCfg == PortCfgEnum.Output.status) {
                    val simpleScenarioType = outputInfo?.scenarioType?.firstOrNull()
                    val scenarioOp = OptionItem.createTextItem(
                        1707,
                        R.string.ax2_module_relay_scenario,
                        ScenarioTypeEnum.getDisplayName(contractView.context, simpleScenarioType)
                    )
                    optionList.add(targetIndex, scenarioOp)

                    // This uses the same Arm and Disarm config choice as saveOutputConfig, so both
                    // paths show the same values.
                    val config = if (simpleScenarioType == ScenarioTypeEnum.Arm.type) {
                        outputInfo?.armCfg
                    } else if (simpleScenarioType == ScenarioTypeEnum.Disarm.type) {
                        outputInfo?.disarmCfg
                    } else {
                        null
                    }
                    targetIndex += 1

                    if(simpleScenarioType == ScenarioTypeEnum.Arm.type) {
                        val armTypeOp = OptionItem.createTextItem(
                            1711,
                            R.string.axiom_output_minorType,
                            joinLabels(config?.armType))
                        optionList.add(targetIndex, armTypeOp)
                        targetIndex += 1
                    }

                    val relayOp =  OptionItem.createTextItem(
                        1708,
                        R.string.ax2_module_relay_mode,
                        OutputModuleStatusEnum.getDisplayName(contractView.context, config?.relayMode)
                    )
                    optionList.add(targetIndex, relayOp)
                    targetIndex += 1

                    if(config?.relayMode == OutputModuleStatusEnum.Pulse.status) {
                        val pulseDurationOp = OptionItem.createTextItem(
                            1710,
                            R.string.ax2_module_pulse_duration,
                            StringUtils.formatInt(config?.pulseDuration ?: 0)
                        )
                        optionList.add(targetIndex, pulseDurationOp)
                        targetIndex += 1
                    }

                    val contactOp =  OptionItem.createTextItem(
                        1709,
                        R.string.ax2_status_label_slim_contact,
                        OutputModuleStatusEnum.getDisplayName(contractView.context, config?.contactStatus)
                    )
                    optionList.add(targetIndex, contactOp)
                    targetIndex += 1
                } else if (transmitterResp.portCfg == PortCfgEnum.AntiMasking.status) {
                    if(zoneCapInfo?.antiMasking != null) {
                        val antiMaskingOp = OptionItem.createTextItem(
                            1745,
                            R.string.ax2_detector_anti_masking_enabled,
                            AlarmStatusEnum.getDisplayName(contractView.context, zoneConfigResp?.antiMasking)
                        )
                        optionList.add(targetIndex, antiMaskingOp)
                        targetIndex += 1

                        if(zoneCapInfo?.AMMode?.opt.isNullOrEmpty().not()) {
                            val antiMaskingDetectOp = OptionItem.createTextItem(
                                1772,
                                R.string.ax2_detector_am_mode,
                                AmModeEnum.getDisplayName(contractView.context, zoneConfigResp?.AMMode)
                            )
                            optionList.add(targetIndex, antiMaskingDetectOp)
                            targetIndex += 1
                        }
                        if(zoneCapInfo?.AMDelayTime?.opt.isNullOrEmpty().not()) {
                            val antiMaskingOffTimeOp = OptionItem.createTextItem(
                                1773,
                                R.string.ax2_detector_am_delay_time,
                                StringUtils.formatNullableInt(zoneConfigResp?.AMDelayTime)
                            )
                            optionList.add(targetIndex, antiMaskingOffTimeOp)
                            targetIndex += 1
                        }
                    }
                }
            }
            if (transmitterCapResp?.tamperPortEnabled != null) {
                optionList.add(targetIndex, OptionItem.createSwitchItem(
                    1704,
                    R.string.ax2_transmitter_tamper_port_label,
                    transmitterResp.tamperPortEnabled
                ))
                targetIndex += 1
            }
            if (transmitterCapResp?.movedAlarmEnabled != null) {
                optionList.add(targetIndex, OptionItem.createSwitchItem(
                    1705,
                    R.string.ax2_transmitter_moved_alarm_label,
                    transmitterResp.movedAlarmEnabled
                ))
                targetIndex += 1
            }
            //心跳间隔范围
            val showRangeAndTime = transmitterCapResp?.exCommPacketLoss != null
            if (transmitterCapResp?.heartBeatInterval != null) {
                val option = OptionItem.createTextItem(
                    1706, R.string.heart_beat_range_title,
                    StringUtils.formatInt(transmitterResp.heartBeatInterval ?: 0)
                )
                option.showDivider = !showRangeAndTime
                option.setHint(getStringRes(R.string.detetor))
                optionList.add(targetIndex, option)
                targetIndex += 1
            }
            if (showRangeAndTime) {
                //判定离线时间
                val option = OptionItem.createTextItem(
                    1712, R.string.ax2_determine_offline_time,
                    transmitterResp.exCommPacketLoss.toString())
                option.showDivider = true
                option.setHint(getStringRes(R.string.detetor))
                optionList.add(targetIndex, option)
                targetIndex += 1
            }
        }

        // Zone rows that depend on the detector config, shown only in detail mode.
        val zoneConfig = zoneConfigResp
        if (zoneConfig != null && detailEnabled) {
            val catOption = OptionItem.createTextItem(
                1742, R.string.host_detector_type,
                DetectorType.getDetectorTypeStr(contractView.context, zoneConfig.detectorType)
            )
            // The detector type row takes the current slot without advancing targetIndex; the
            // trigger count row is appended at the end of the list.
            optionList.add(targetIndex, catOption)

            val triggerNumOP = OptionItem.createTextItem(
                1743, R.string.ax2_trigger_num, zoneConfig.swingerLimitActivation?.toString() ?: ""
            )
            optionList.add(triggerNumOP)

            // The contact mode row goes after the last of rows 22, 77, 62, 80, 63 and 64. The
            // running max starts at 0, so if none exist it lands at index 1.
            val indexList = ArrayList<Int>()
            addIndexOfOption(indexList, 22, optionList)
            addIndexOfOption(indexList, 77, optionList)
            addIndexOfOption(indexList, 62, optionList)
            addIndexOfOption(indexList, 80, optionList)
            addIndexOfOption(indexList, 63, optionList)
            addIndexOfOption(indexList, 64, optionList)
            var pulseTypeIndex = 0
            indexList.forEach { index ->
                pulseTypeIndex = Math.max(pulseTypeIndex, index)
            }
            val pulseOption = OptionItem.createTextItem(
                1744, R.string.ax2_detector_contact_mode_label,
                AlarmStatusEnum.getDisplayName(contractView.context, zoneConfig.detectorContactMode)
            )
            optionList.add(pulseTypeIndex + 1, pulseOption)
            // Adding 2 points just past the new row. Example: max index 5 puts 1744 at 6, and its
            // dependents start at 7.
            pulseTypeIndex += 2
            //脉冲模式对应的选项
            pulseTypeIndex = addContactModeOptions(zoneConfig, pulseTypeIndex, optionList)
            //判断是否双防
            if (zoneConfig.detectorTamperMode != null && transmitterResp?.tamperPortEnabled == true) {
                val option = OptionItem.createTextItem(
                    1750, R.string.ax2_detector_tamper_mode_label,
                    AlarmStatusEnum.getDisplayName(contractView.context, zoneConfig.detectorTamperMode)
                )
                optionList.add(pulseTypeIndex, option)
            }
        }
        // The final row always gets a divider before test and bypass rows are appended.
        optionList[optionList.size - 1].showDivider = true //最后一行
        //添加测试相关选项
        transmitterCapResp?.let { transmitterCapResp ->
            val isSupportStrengthTest = transmitterCapResp.isSupportSignalTest
            val supportZoneTest = transmitterExternalDetectorCapResp?.isSupportZoneTest
            val supportFindMe = transmitterCapResp.isSupportFindMe
            addTestOptions(optionList, isSupportStrengthTest, supportZoneTest, supportFindMe)
        }
        // A null capability or null flag counts as supported, so bypass is hidden only when the
        // device reports true.
        if (transmitterExternalDetectorCapResp?.isNotSupportByPass != true) {
            addBypassOption(optionList)
        }
    }

    /**
     * Rebuilds the rows that depend on contact mode, starting at pulseTypeIndex, and returns the
     * index just past the last row added; with no rows added, that is the input index.
     */
    fun addContactModeOptions(zoneConfig: ZoneConfigResp, pulseTypeIndex: Int, optionList: MutableList<OptionItem>): Int {
        var pulseTypeIndex = pulseTypeIndex
        //先移除脉冲次数等选项
        optionList.removeAll { op ->
            op.id == 1746
                    || op.id == 1747
                    || op.id == 1748
                    || op.id == 1749
        }
        // Roller shutter shows pulse time and pulse count; NC or NO shows input mode plus an
        // optional pulse duration; any other mode adds nothing.
        if (zoneConfig.detectorContactMode == AlarmStatusEnum.RollerShutter.status) {
            val pulseTime = OptionItem.createTextItem(
                1746,
                R.string.ax2_pulse_time,
                StringUtils.formatInt(zoneConfig.impulseCountTime ?: 0)
            )
            optionList.add(pulseTypeIndex++, pulseTime)
            val pulseTime1 = OptionItem.createTextItem(
                1747,
                R.string.ax2_pulse_count,
                zoneConfig.impulsesBeforeAlarm?.toString() ?: ""
            )
            optionList.add(pulseTypeIndex++, pulseTime1)
        } else if (zoneConfig.detectorContactMode == AlarmStatusEnum.NC.status
            || zoneConfig.detectorContactMode == AlarmStatusEnum.NO.status
        ) {
            val slowContact = OptionItem.createTextItem(
                1748, R.string.ax2_detector_input_mode_label,
                OutputModuleStatusEnum.getDisplayName(contractView.context, zoneConfig.detectorInputMode)
            )
            optionList.add(pulseTypeIndex++, slowContact)
            pulseTypeIndex = addPulseDurationOption(zoneConfig, optionList, pulseTypeIndex)
        }
        return pulseTypeIndex
    }

    /**
     * Places the pulse duration row (1749) at pulseTypeIndex only when the external detector
     * capability lists contact modes and the input mode is Pulse; the old row is always removed
     * first. Returns the next free index.
     */
    fun addPulseDurationOption(zoneConfig: ZoneConfigResp, optionList: MutableList<OptionItem>, pulseTypeIndex: Int): Int {
        var pulseTypeIndex = pulseTypeIndex
        val removeOption = optionList.find { op -> op.id == 1749 }
        removeOption?.let {
            optionList.remove(it)
        }
        val contactSupport = transmitterExternalDetectorCapResp?.detectorContactModeList.isNullOrEmpty().not()
        if (contactSupport && OutputModuleStatusEnum.Pulse.status == zoneConfig.detectorInputMode) {
            //脉冲时间
            val slowContact = OptionItem.createTextItem(
                1749, R.string.ax2_module_pulse_duration,
                StringUtils.formatInt(zoneConfig.pulseDuration ?: 0)
            )
            optionList.add(pulseTypeIndex++, slowContact)
        }
        return pulseTypeIndex
    }

    /**
     * Records the detector type and alarm flag, then always goes through the transmitter config
     * load. That load calls the base loadZoneSetting, so the zone load always runs after the
     * transmitter config arrives.
     */
    override fun loadZoneSetting(detectorType: DetectorType?, needAlarmStatus: Boolean, forceLoad: Boolean) {
        // Stored so the reloads started from onTransmitterSelected and refreshOptionList reuse the
        // same type and alarm flag.
        this.detectorType = detectorType
        this.needAlarmStatus = needAlarmStatus
        loadTransmitterConfig(detectorType, needAlarmStatus, forceLoad)
    }

    /**
     * When the contact mode row (1744) or the input mode row (1748) changes, the dependent rows
     * are rebuilt directly beneath that row.
     */
    override fun addLinkOptionsDummy(zoneConfig: ZoneConfigResp, item: OptionItem, optionList: MutableList<OptionItem>) {
        if (item.id == 1744) {
            addContactModeOptions(zoneConfig, optionList.indexOf(item) + 1, optionList)
        } else if (item.id == 1748) {
            addPulseDurationOption(zoneConfig, optionList, optionList.indexOf(item) + 1)
        }
    }

}
