/*
 * Extends the zone setting list presenter for curtain infrared detectors. prepareRequests queues
 * the capability and item requests, and handleExtraResult stores the responses. onOptionsUpdated
 * then builds rows from the stored item plus either the top-level capability or the model-specific
 * node that currentNodeCap picks by detector type. Edits go through onCurtainInfraredSelected,
 * which shows a waiting dialog and sends the whole item. ItemSubscriber then adopts the sent item
 * as current state. For the anti-masking switch it also removes or reinserts the AM rows through
 * addAmOptions before refreshing the list.
 */
package com.hikvision.hikconnect.axiom2.setting.zone.helper

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.CurtainInfraredDetectorCapResp
import com.hikvision.hikconnect.axiom2.http.bean.CurtainInfraredDetectorItem
import com.hikvision.hikconnect.axiom2.http.bean.CurtainInfraredDetectorItemResp
import com.hikvision.hikconnect.axiom2.http.bean.R3BaseCurtainNodeCap
import com.hikvision.hikconnect.axiom2.http.bean.constant.DetectorType
import com.hikvision.hikconnect.axiom2.http.bean.constant.SensitivityLevelEnum
import com.hikvision.hikconnect.axiom2.setting.zone.DefendZoneSettingListContract.DefendZoneSettingListView
import com.hikvision.hikconnect.axiom2.setting.zone.DefendZoneSettingListPresenter
import com.hikvision.hikconnect.axiom2.setting.zone.model.AmModeEnum
import com.hikvision.hikconnect.axiom2.setting.zone.model.AmSensitivityEnum
import com.hikvision.hikconnect.axiom2.setting.zone.model.DirectionEnum
import com.hikvision.hikconnect.axiom2.util.StringUtils
import io.reactivex.Observable
import unnamed.OptionItem
import unnamed.R

/**
 * 防区设置列表幕帘红外
 *
 */
class CurtainInfraredPresenter(override val mView: DefendZoneSettingListView, var zoneNumber: Int, var extended: Boolean) :
    DefendZoneSettingListPresenter(mView, zoneNumber, extended) {

    /**
     * Handles the reply to one config write and keeps the edited row and the item that was sent,
     * so it can update presenter state after success.
     */
    class ItemSubscriber(
        private val option: OptionItem,
        private val presenter: CurtainInfraredPresenter,
        private val item: CurtainInfraredDetectorItem,
        view: DefendZoneSettingListView
    ) : Axiom2Subscriber<Any>(view) {

        /**
         * Dismisses the waiting dialog shown in onCurtainInfraredSelected.
         */
        override fun onFinish() {
            presenter.mView.dismissWaitingDialog()
        }

        override fun onNext(t: Any) {
            // 接口返回无具体字段
            t as BaseResponseStatusResp
            // Passes the row's own text back to updateText, with an empty string in place of null.
            option.updateText(option.text ?: "")
            // The sent item becomes the current state, so currentNodeCap and later rebuilds read
            // the values just written.
            presenter.curtainInfraredDetectorItem = item
            // 先保留值
            val idx = presenter.mView.optionList.indexOf(option)
            // The switch index is taken before any change, and the AM rows sit after the switch,
            // so removing them does not shift it.
            when (option.optionId) {
                // 防遮挡开关
                605 -> {
                    // 重新设置AM相关的所有配置
                    if (!option.enabled) {
                        // 移除所有的AM选项
                        presenter.mView.optionList.find { it.optionId == 609 }?.also {
                            // Each AM id is removed only if its row is present; a row that is not
                            // there is skipped.
                            presenter.mView.optionList.remove(it)
                        }
                        presenter.mView.optionList.find { it.optionId == 606 }?.also {
                            presenter.mView.optionList.remove(it)
                        }
                        presenter.mView.optionList.find { it.optionId == 610 }?.also {
                            presenter.mView.optionList.remove(it)
                        }
                        presenter.mView.optionList.find { it.optionId == 611 }?.also {
                            presenter.mView.optionList.remove(it)
                        }
                    } else {
                        // 添加所有的AM选项
                        presenter.curtainInfraredDetectorItem?.also {
                            // The node capability follows the detector type of the item just
                            // stored.
                            val cap = presenter.currentNodeCap()

                            var addIndex = 1
                            // The AM rows go in right after the switch. For example, with the
                            // switch at index 4 the first AM row lands at index 5.
                            presenter.addAmOptions(it, cap, presenter.mView.optionList, idx + addIndex++)
                        }
                    }

                }
            }
            // The list is refreshed for every option id, not only for the switch.
            presenter.mView.refreshOptionList()
        }
    }

    override fun onCurtainInfraredSelected(
        curtainInfraredDetector: CurtainInfraredDetectorItem,
        option: OptionItem
    ) {
        // The dialog is dismissed by ItemSubscriber.onFinish.
        mView.showWaitingDialog()
        val itemResp = CurtainInfraredDetectorItemResp()
        // The full item is wrapped as the request body, not just the edited field.
        itemResp.curtainInfraredDetector = curtainInfraredDetector
        val observable = Axiom2HttpUtil.setCurtainInfraredDetectorItemConfig(
            deviceSerial, zoneNumber, itemResp
        )
        subscribe(observable, ItemSubscriber(option, this, curtainInfraredDetector, mView))
    }

    override fun prepareRequests(requestList: ArrayList<Observable<Any>>, type: DetectorType?) {
        // Both requests are queued every time, with no cache lookup.
        requestList.add(Axiom2HttpUtil.getCurtainInfraredDetectorCapNew(deviceSerial, zoneNumber))
        requestList.add(Axiom2HttpUtil.getCurtainInfraredDetectorItemConfig(deviceSerial, zoneNumber))
    }

    /**
     * Inserts the AM rows in the fixed order 609, 606, 610, 611, each only when the node
     * capability lists at least one option for it. addIndex moves forward after each insert, so
     * the rows stay next to each other. Example: idx 5 with only mode and sensitivity supported
     * puts 609 at 5 and 611 at 6. A null cap inserts nothing.
     */
    fun addAmOptions(
        item: CurtainInfraredDetectorItem,
        cap: R3BaseCurtainNodeCap?,
        optionList: MutableList<OptionItem>,
        idx: Int
    ) {
        // 从idx开始依次插入
        var addIndex = idx
        cap?.amMode?.opt?.run {
            if (isNotEmpty()) {
                optionList.add(
                    addIndex++, OptionItem.Builder.buildText(
                        609,
                        R.string.ax2_detector_am_mode,
                        AmModeEnum.describe(view.getViewContext(), item.amMode)
                    )
                )
            }
        }
        cap?.amPulseInterval?.opt?.run {
            if (isNotEmpty()) {
                optionList.add(
                    addIndex++, OptionItem.Builder.buildText(
                        606,
                        R.string.ax2_detector_am_pulse_interval,
                        StringUtils.formatInterval(item.amPulseInterval)
                    )
                )
            }
        }
        cap?.amDelayTime?.opt?.run {
            if (isNotEmpty()) {
                optionList.add(
                    addIndex++, OptionItem.Builder.buildText(
                        610,
                        R.string.ax2_detector_am_delay_time,
                        StringUtils.formatInterval(item.amDelayTime)
                    )
                )
            }
        }
        cap?.amSensitivity?.opt?.run {
            if (isNotEmpty()) {
                optionList.add(
                    addIndex++, OptionItem.Builder.buildText(
                        611,
                        R.string.ax2_detector_am_sensitivity,
                        AmSensitivityEnum.describe(view.getViewContext(), item.amSensitivity)
                    )
                )
            }
        }
    }

    fun currentNodeCap(): R3BaseCurtainNodeCap? {
        // Only the two named detector types map to a node. Any other type, or no item yet, gives
        // null, which suppresses every node-gated row and all AM rows.
        return when (curtainInfraredDetectorItem?.curtainDetectorType) {
            "R3PIRCurtain" -> {
                curtainInfraredDetectorCap?.r3PIRCurtainNode
            }
            "R3DTAMCurtain" -> {
                curtainInfraredDetectorCap?.r3DTAMCurtainNode
            }
            else -> {
                null
            }
        }
    }

    /**
     * Responses of any other type are ignored.
     */
    override fun handleExtraResult(t: Any) {
        when (t) {
            is CurtainInfraredDetectorCapResp -> {
                curtainInfraredDetectorCap = t.curtainInfraredDetectorCap
            }
            is CurtainInfraredDetectorItemResp -> {
                curtainInfraredDetectorItem = t.curtainInfraredDetector
            }
        }
    }

    override fun onOptionsUpdated(optionList: MutableList<OptionItem>) {
        // Nothing is added, not even the divider, test or bypass rows, until an item has been
        // stored.
        curtainInfraredDetectorItem?.also { item ->
            if (extended) {
                // Rows inside this block depend on the model-specific node capability; the rows
                // after it use the top-level capability.
                currentNodeCap()?.also { cap ->
                    cap.pirSensitivity?.opt?.run {
                        if (isNotEmpty()) {
                            optionList.add(
                                OptionItem.Builder.buildText(
                                    608,
                                    R.string.ax2_status_label_pir_sensitivity,
                                    SensitivityLevelEnum.getTypeDesc(view.getViewContext(), item.pirSensitivity)
                                )
                            )
                        }
                    }
                    cap.directionIdentification?.opt?.run {
                        if (isNotEmpty()) {
                            optionList.add(
                                OptionItem.Builder.buildText(
                                    604,
                                    R.string.ax2_detector_direction_identification,
                                    DirectionEnum.describe(view.getViewContext(), item.directionIdentification)
                                )
                            )
                        }
                    }
                    cap.microwaveSensitivity?.opt?.also { opt ->
                        if (opt.isNotEmpty()) {
                            optionList.add(
                                OptionItem.Builder.buildText(
                                    607,
                                    R.string.dt_microwave_sensitivity_label,
                                    getFormattedString(R.string.ax2_length, item.microwaveSensitivity)
                                )
                            )
                        }
                    }
                    // Unlike the rows above, the switch only needs a non-null option list, even an
                    // empty one.
                    cap.antiMaskingEnabled?.opt?.also {
                        optionList.add(
                            OptionItem.Builder.buildBoolean(
                                605,
                                R.string.ax2_detector_anti_masking_enabled,
                                item.antiMaskingEnabled
                            )
                        )
                    }
                    // The AM rows follow the item's stored flag and are appended right after the
                    // rows above, since nothing is added between them.
                    if (item.antiMaskingEnabled == true) {
                        addAmOptions(item, cap, optionList, optionList.size)
                    }
                }
            }
            // This row is shown in both normal and extended mode and depends on the top-level
            // capability.
            if (curtainInfraredDetectorCap?.LEDEnabled != null) {
                optionList.add(
                    OptionItem.Builder.buildBoolean(
                        601,
                        R.string.ax2_LED,
                        item.LEDEnabled
                    )
                )
            }
            if (extended) {
                // A null item limit is shown as empty text.
                if (curtainInfraredDetectorCap?.triggerNumLimited!=null) {
                    // 触发上限
                    optionList.add(
                        OptionItem.Builder.buildText(
                            603,
                            R.string.ax2_trigger_num,
                            "${item.triggerNumLimited ?: ""}"
                        )
                    )
                }
                if (curtainInfraredDetectorCap?.heartBeatInterval != null) {
                    optionList.add(
                        OptionItem.Builder.buildText(
                            602,
                            R.string.heart_beat_range_title,
                            StringUtils.formatHeartBeat(item.heartBeatInterval ?: 0)
                        )
                    )
                }
                curtainInfraredDetectorCap?.run {
                    if (exCommPacketLoss != null) {
                        optionList.add(
                            OptionItem.Builder.buildText(
                                612,
                                R.string.ax2_determine_offline_time,
                                "${item.exCommPacketLoss}"
                            )
                        )
                    }
                }
            }
            // Marks the last row so far, so the divider comes before the test and bypass rows.
            optionList.last().showDivider = true
            // Only signal test, zone test and find-me support are passed on here.
            curtainInfraredDetectorCap?.also {
                addTestOptions(
                    optionList,
                    it.isSupportSignalTest,
                    it.isSupportZoneTest,
                    it.isSupportFindMe
                )
            }
            // The bypass row is appended last, whatever the capability holds.
            addBypassOption(optionList)
        }
    }

    /**
     * Returns the constructor's zoneNumber, which every request here also uses as the zone.
     */
    override val zoneNo: Int
        get() = zoneNumber

    /**
     * Alias of mView, used to get the context for describing enum values.
     */
    private val view: DefendZoneSettingListView = mView
}
