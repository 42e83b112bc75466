/*
 * Builds the zone settings list for an indoor dual-technology detector and saves edits made to it.
 * prepareRequests reuses capability data from IsapiDataCache when present, otherwise queues a
 * capability request, and always queues the zone's item config request. handleExtraResult stores
 * each response in the shared indoorDualTechnologyDetectorCap and indoorDualTechnologyDetectorItem
 * fields, which onOptionsUpdated then reads to choose rows. onIndoorDualTechSelected sends an
 * edited item to the device, and ConfigSubscriber commits the edit to the option and the stored
 * item only when the request succeeds.
 */
package com.hikvision.hikconnect.axiom2.setting.zone.helper

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.IndoorDualTechnologyDetectorCapResp
import com.hikvision.hikconnect.axiom2.http.bean.IndoorDualTechnologyDetectorItem
import com.hikvision.hikconnect.axiom2.http.bean.IndoorDualTechnologyDetectorItemResp
import com.hikvision.hikconnect.axiom2.http.bean.constant.DetectorType
import com.hikvision.hikconnect.axiom2.http.bean.constant.SensitivityLevelEnum
import com.hikvision.hikconnect.axiom2.setting.zone.DefendZoneSettingListContract.IDefendZoneSettingListView
import com.hikvision.hikconnect.axiom2.setting.zone.DefendZoneSettingListPresenter
import com.hikvision.hikconnect.axiom2.util.StringUtils

import io.reactivex.Observable

import unnamed.IsapiDataCache
import unnamed.OptionItem
import unnamed.R

class IndoorDualTechnologyPresenter constructor(
    override val mView: IDefendZoneSettingListView,
    override val zoneNo: Int,
    private val extended: Boolean
) : DefendZoneSettingListPresenter(mView, zoneNo, extended) {

    override fun getView(): IDefendZoneSettingListView = mView

    override fun prepareRequests(list: ArrayList<Observable<Any>>, type: DetectorType?) {
        // The cache is keyed by the response class name, and the nullable cast makes a missing
        // entry give null, which triggers the network fetch below.
        indoorDualTechnologyDetectorCap =
            (IsapiDataCache.dataMap[IndoorDualTechnologyDetectorCapResp::class.java.name] as IndoorDualTechnologyDetectorCapResp?)?.indoorDualTechnologyDetectorCap

        if (indoorDualTechnologyDetectorCap == null) {
            list.add(Axiom2HttpUtil.getIndoorDualTechnologyDetectorCap(deviceSerial))
        }
        // The item config is fetched every time, even when the capability came from the cache.
        list.add(Axiom2HttpUtil.getIndoorDualTechnologyDetectorItemConfig(deviceSerial, zoneNo))
    }

    override fun handleExtraResult(result: Any) {
        // Results of any other type are ignored here.
        when (result) {
            is IndoorDualTechnologyDetectorCapResp -> {
                indoorDualTechnologyDetectorCap = result.indoorDualTechnologyDetectorCap
            }
            is IndoorDualTechnologyDetectorItemResp -> {
                indoorDualTechnologyDetectorItem = result.indoorDualTechnologyDetector
            }
        }
    }

    override fun onOptionsUpdated(optionList: MutableList<OptionItem>) {

        // Until handleExtraResult has stored an item, no rows are added at all, including the test
        // and bypass options.
        val indoorDualTechnologyDetectorItem = this.indoorDualTechnologyDetectorItem ?: return
        if (extended) {
            if (indoorDualTechnologyDetectorCap?.sensitivityLevel != null) {
                // The value text comes from the enum matching the item's level, so an unmatched
                // level passes a null resource id to getStringRes.
                optionList.add(
                    OptionItem.createTextOption(
                        703,
                        R.string.sensitivity_level_title,
                        getStringRes(SensitivityLevelEnum.getType(indoorDualTechnologyDetectorItem.sensitivityLevel)?.resId)
                    )
                )
            }
            // distance　没有配置或者配置个0的都是不支持
            if ((indoorDualTechnologyDetectorCap?.distance?.opt?.size ?: 0) > 0) {
                // A null distance on the item is shown as 0 in the length format.
                optionList.add(
                    OptionItem.createTextOption(
                        704,
                        R.string.dt_microwave_sensitivity_label,
                        getFormattedString(
                            R.string.ax2_length,
                            (indoorDualTechnologyDetectorItem.distance) ?: 0
                        )
                    )
                )
            }
            // PIR alarm logic： 只有当 alarmLogic 的选项不为空时才显示
            if (indoorDualTechnologyDetectorCap?.alarmLogic?.opt?.isNotEmpty() == true) {
                // The switch state comes from the item's andMode(), not from the capability.
                optionList.add(
                    OptionItem.createSwitchOption(
                        705,
                        R.string.pir_and_mode_label,
                        indoorDualTechnologyDetectorItem.andMode()
                    )
                )
            }
        }

        // This row is outside the extended checks, so it appears in both modes whenever the
        // capability reports LEDEnabled.
        if (indoorDualTechnologyDetectorCap?.LEDEnabled != null) {
            optionList.add(
                OptionItem.createSwitchOption(
                    701, R.string.ax2_LED,
                    indoorDualTechnologyDetectorItem.LEDEnabled
                )
            )
        }
        if (extended) {
            if (indoorDualTechnologyDetectorCap?.triggerNumLimited != null) {
                // A null trigger count on the item is shown as an empty string.
                optionList.add(
                    OptionItem.createTextOption(
                        707, R.string.ax2_trigger_num,
                        (indoorDualTechnologyDetectorItem.triggerNumLimited?.toString())
                            ?: ""
                    )
                )
            }
            if (indoorDualTechnologyDetectorCap?.heartBeatInterval != null) {
                // The interval is truncated to Int and formatted as a duration, so a null interval
                // shows the duration of 0.
                optionList.add(
                    OptionItem.createTextOption(
                        702,
                        R.string.heart_beat_range_title,
                        StringUtils.formatDuration(indoorDualTechnologyDetectorItem.heartBeatInterval?.toInt() ?: 0))
                )
            }
            if (indoorDualTechnologyDetectorCap?.exCommPacketLoss != null) {
                optionList.add(
                    OptionItem.createTextOption(
                        708,
                        R.string.ax2_determine_offline_time,
                        indoorDualTechnologyDetectorItem.exCommPacketLoss.toString()
                    )
                )
            }
        }
        // This marks the last capability row before the test and bypass options are appended after
        // it.
        optionList.last().isLastItem = true

        // Test options need the capability flags, so none are added when no capability is stored.
        indoorDualTechnologyDetectorCap?.let { detectorCap ->

            this.addTestOptions(
                optionList,
                detectorCap.isSupportSignalTest,
                detectorCap.isSupportZoneTest,
                detectorCap.isSupportFindMe
            )
        }
        // The bypass option is added last in every case where an item exists.
        addBypassOption(optionList)
    }

    override fun onIndoorDualTechSelected(
        indoorDualTechnologyDetector: IndoorDualTechnologyDetectorItem,
        item: OptionItem
    ) {
        // The dialog is dismissed in ConfigSubscriber.onFinished once the request ends.
        mView.showWaitingDialog()
        // The edited item is wrapped in a response bean, which serves as the request body.
        val indoorDualTechnologyDetectorItemResp =
            IndoorDualTechnologyDetectorItemResp()
        indoorDualTechnologyDetectorItemResp.indoorDualTechnologyDetector =
            indoorDualTechnologyDetector
        val commonObservable =
            Axiom2HttpUtil.setIndoorDualTechnologyDetectorItemConfig(
                deviceSerial,
                zoneNo,
                indoorDualTechnologyDetectorItemResp
            )
        subscribeRequest(
            commonObservable,
            ConfigSubscriber(mView, item, indoorDualTechnologyDetector, this)
        )
    }

    /**
     * Keeps the edited option and the candidate item so they can be applied only after the device
     * acknowledges the change.
     */
    private class ConfigSubscriber(
        viewInterface: IDefendZoneSettingListView,
        private val optionItem: OptionItem,
        private val detectorItem: IndoorDualTechnologyDetectorItem,
        private val presenter: IndoorDualTechnologyPresenter
    ) : Axiom2Subscriber<BaseResponseStatusResp>(viewInterface) {

        override fun onFinished() {
            presenter.mView.dismissWaitingDialog()
        }

        override fun onNext(t: BaseResponseStatusResp) {
            // The value the user picked is committed from pendingValue, and null becomes an empty
            // string.
            optionItem.updateValue(optionItem.pendingValue ?: "")
            // The stored item is replaced only on success, so a failed request leaves the
            // presenter's state and the list unchanged.
            presenter.indoorDualTechnologyDetectorItem = detectorItem
            presenter.mView.refreshOptionList()
        }
    }
}
