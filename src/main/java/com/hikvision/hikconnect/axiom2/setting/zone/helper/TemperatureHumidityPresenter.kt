/*
 * Loads and edits the settings of one temperature and humidity detector zone, on top of the shared
 * zone settings list presenter. prepareRequests asks the device for the detector capability and
 * the item config, and handleExtraResult stores those replies in detectorCap and detectorItem.
 * onOptionsUpdated builds the rows from both fields. The row layout depends on the capability:
 * with range alarm support, one temperature alarm row (1305) carries a subtitle and tip built from
 * the alarm range. Without it, an alarm mode row (1301) is followed by an optional threshold row
 * (1302). Saves go through TemperatureItemSaveSubscriber, which stores the accepted item and
 * inserts or removes the threshold row when the alarm mode row was edited.
 */
package com.hikvision.hikconnect.axiom2.setting.zone.helper

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.TemperatureHumidityDetectorCapResp
import com.hikvision.hikconnect.axiom2.http.bean.TemperatureHumidityDetectorItem
import com.hikvision.hikconnect.axiom2.http.bean.TemperatureHumidityDetectorItemResp
import com.hikvision.hikconnect.axiom2.http.bean.constant.DetectorType
import com.hikvision.hikconnect.axiom2.setting.zone.DefendZoneSettingListContract
import com.hikvision.hikconnect.axiom2.setting.zone.DefendZoneSettingListPresenter
import com.hikvision.hikconnect.axiom2.setting.zone.model.AlarmStatusEnum
import com.hikvision.hikconnect.axiom2.util.StringUtils
import io.reactivex.Observable
import unnamed.CommonHelpers
import unnamed.OptionItem
import unnamed.R

class TemperatureHumidityPresenter(private val view: DefendZoneSettingListContract.DefendZoneSettingListView,
                                   override val zoneNo: Int, private val support: Boolean) : DefendZoneSettingListPresenter(view, zoneNo, support) {

    override fun getView(): DefendZoneSettingListContract.DefendZoneSettingListView {
        return view
    }

    /**
     * Fills the shared fields by reply type and ignores any other result.
     */
    override fun handleExtraResult(result: Any) {
        if (result is TemperatureHumidityDetectorCapResp) {
            detectorCap = result.temperatureHumidityDetectorCap
        } else if (result is TemperatureHumidityDetectorItemResp) {
            detectorItem = result.temperatureHumidityDetector
        }
    }

    /**
     * Updates the existing 1305 row in place instead of rebuilding the whole list. If that row is
     * missing, only detectorItem changes before the refresh.
     */
    override fun prepareTemperatureHumidityItem(temperatureHumidityDetector: TemperatureHumidityDetectorItem) {
        detectorItem = temperatureHumidityDetector

        // 处理"温度报警"选项的副标题和tip
        view.optionList.firstOrNull { it.id == 1305 }?.also {
            detectorItem?.also { item ->
                it.subtitle = getTemperatureAlarmSubText(item)

                val tipText = getTemperatureAlarmTipText(item)
                it.tipVisible = tipText.isNotEmpty()
                it.tip = tipText
            }
        }
        view.refreshOptions()
    }

    override fun onTemperatureHumiditySelected(temperatureHumidityDetector: TemperatureHumidityDetectorItem, item: OptionItem) {
        view.showWaitingDialog()

        val resp = TemperatureHumidityDetectorItemResp()
        resp.temperatureHumidityDetector = temperatureHumidityDetector
        subscribe(Axiom2HttpUtil.setTemperatureHumidityDetectorItemConfig(deviceSerial, zoneNo, resp),
            TemperatureItemSaveSubscriber(item, this, temperatureHumidityDetector, view))
    }

    /**
     * Both requests are sent every time, and no cached capability is used.
     */
    override fun prepareRequests(list: ArrayList<Observable<Any>>, type: DetectorType?) {
        list.add(Axiom2HttpUtil.getTemperatureHumidityDetectorCap(deviceSerial, zoneNo))
        list.add(Axiom2HttpUtil.getTemperatureHumidityDetectorItemConfig(deviceSerial, zoneNo))
    }

    /**
     * The branch order decides the text. Off always wins, and then any non-Off mode with
     * rangeAlarm true uses both bounds. Above or Below without a range uses only max or only min.
     * For example, temperatureAlarm Below with rangeAlarm null passes minValue and null. Any other
     * combination gives an empty string. Only the first range entry is used, and a missing or
     * empty rangeParam list gives "" even when the alarm is Off.
     */
    fun getTemperatureAlarmSubText(item: TemperatureHumidityDetectorItem): String {
        val rangeParam = item.rangeParam?.getOrNull(0) ?: return ""

        val subText: String
        if (item.temperatureAlarm == AlarmStatusEnum.Off.status) {
            subText = StringUtils.getTemperatureAlarmSubText(view.context, null, null)
        } else if (item.temperatureAlarm != AlarmStatusEnum.Off.status && item.rangeAlarm == true) {
            subText = StringUtils.getTemperatureAlarmSubText(view.context, rangeParam.minValue, rangeParam.maxValue)
        } else if (item.temperatureAlarm == AlarmStatusEnum.Above.status && item.rangeAlarm != true) {
            subText = StringUtils.getTemperatureAlarmSubText(view.context, null, rangeParam.maxValue)
        } else if (item.temperatureAlarm == AlarmStatusEnum.Below.status && item.rangeAlarm != true) {
            subText = StringUtils.getTemperatureAlarmSubText(view.context, rangeParam.minValue, null)
        } else {
            subText = ""
        }
        return subText
    }

    /**
     * Follows the same branch order as getTemperatureAlarmSubText, so the tip always matches the
     * subtitle case. An empty result hides the tip on the 1305 row.
     */
    fun getTemperatureAlarmTipText(item: TemperatureHumidityDetectorItem): String {
        val rangeParam = item.rangeParam?.getOrNull(0) ?: return ""

        val tipText: String
        if (item.temperatureAlarm == AlarmStatusEnum.Off.status) {
            tipText = StringUtils.getTemperatureAlarmTipText(view.context, null, null)
        } else if (item.temperatureAlarm != AlarmStatusEnum.Off.status && item.rangeAlarm == true) {
            tipText = StringUtils.getTemperatureAlarmTipText(view.context, rangeParam.minValue, rangeParam.maxValue)
        } else if (item.temperatureAlarm == AlarmStatusEnum.Above.status && item.rangeAlarm != true) {
            tipText = StringUtils.getTemperatureAlarmTipText(view.context, null, rangeParam.maxValue)
        } else if (item.temperatureAlarm == AlarmStatusEnum.Below.status && item.rangeAlarm != true) {
            tipText = StringUtils.getTemperatureAlarmTipText(view.context, rangeParam.minValue, null)
        } else {
            tipText = ""
        }
        return tipText
    }

    override fun onOptionsUpdated(optionList: MutableList<OptionItem>) {
        // Without a loaded item, the method returns before anything is added, including the test
        // and bypass rows.
        if (detectorItem == null) {
            return
        }

        if (support) {
            if (detectorCap?.rangeAlarm != null) {
                // 温度范围报警模式
                if (detectorCap?.temperatureAlarm != null) {
                    val alarmOption = OptionItem.builder.buildText(
                        1305,
                        R.string.temperature_alarm,
                        getTemperatureAlarmSubText(detectorItem!!))

                    // The tip is shown only when the range text produces something.
                    val alarmOptionTipText = getTemperatureAlarmTipText(detectorItem!!)
                    alarmOption.tipVisible = alarmOptionTipText.isNotEmpty()
                    alarmOption.tip = alarmOptionTipText

                    optionList.add(alarmOption)
                }
            } else {
                // 温度报警模式

                if (detectorCap?.temperatureAlarm != null) {
                    val alarmOption = OptionItem.builder.buildText(
                        1301,
                        R.string.temperature_alarm,
                        AlarmStatusEnum.getDisplayText(view.context, detectorItem!!.temperatureAlarm))

                    optionList.add(alarmOption)
                }

                // The threshold row is appended at the end, so it sits directly after the alarm
                // mode row.
                addThresholdOption(optionList, optionList.size)
            }

            if (detectorCap?.heartBeatInterval != null) {

                optionList.add(OptionItem.builder.buildText(
                    1303,
                    R.string.heart_beat_range_title,
                    StringUtils.getHeartBeatRangeText(detectorItem?.heartBeatInterval ?: 0))
                )
            }

            if (detectorCap?.exCommPacketLoss != null) {
                optionList.add(OptionItem.builder.buildText(
                    1304,
                    R.string.ax2_determine_offline_time,
                    detectorItem!!.exCommPacketLoss.toString()))
            }
        }

        // Needs a non-empty list, because last() throws on an empty one; it marks the tip on
        // whichever row currently ends the list.
        optionList.last().tipVisible = true

        detectorCap?.also { cap ->
            addTestOptions(
                optionList,
                cap.isSupportSignalTest,
                cap.isSupportZoneTest,
                cap.isSupportFindMe)
        }

        addBypassOption(optionList)
    }

    /**
     * Keeps at most one 1302 row. The row is added at index only when it is absent, the alarm is
     * not Off, and the capability lists at least one mode. In every other case, any existing row
     * is removed. An already present row is left unchanged, including its text.
     */
    fun addThresholdOption(optionList: MutableList<OptionItem>, index: Int) {
        val option: OptionItem? = optionList.firstOrNull { it.id == 1302 }

        if (detectorItem?.temperatureAlarm != AlarmStatusEnum.Off.status && detectorCap?.modeList?.isNotEmpty() == true) {
            if (option == null) {
                // The starting text is the integer part of the stored threshold joined with a
                // degree-Celsius suffix. Without a threshold, the row shows the please-input
                // string instead.
                val initValue = detectorItem?.temperatureThreshold?.let {
                    CommonHelpers.concatIntString(it.toInt(), "\u00B0C")
                } ?: getStringRes(R.string.axiom_please_input)
                optionList.add(index, OptionItem.builder.buildText(1302, R.string.tmt_alarm_threshold, initValue))
            }
        } else {
            option?.also { optionList.remove(it) }
        }
    }


    /**
     * Closes the waiting dialog when the save finishes, and applies the edited item only on a
     * successful reply.
     */
    private class TemperatureItemSaveSubscriber(
        private val optionItem: OptionItem,
        private val presenter: TemperatureHumidityPresenter,
        private val item: TemperatureHumidityDetectorItem,
        view: DefendZoneSettingListContract.DefendZoneSettingListView
    ) : Axiom2Subscriber<BaseResponseStatusResp>(view) {

        override fun onFinish() {
            presenter.view.dismissWaitingDialog()
        }

        override fun onNext(t: BaseResponseStatusResp) {
            optionItem.subtitle = optionItem.subtitle ?: ""
            // detectorItem must be updated before addThresholdOption runs, because that method
            // reads the new alarm mode.
            presenter.detectorItem = item
            // If the edited row is not in the list, indexOf gives -1, so a new threshold row would
            // be inserted at position 0.
            val index = presenter.view.optionList.indexOf(optionItem)
            // Only a change to the alarm mode row can add or drop the threshold row, which is
            // placed directly below it.
            if (optionItem.id == 1301) {
                presenter.addThresholdOption(presenter.view.optionList, index + 1)
            }
            presenter.view.refreshOptions()
        }

    }
}
