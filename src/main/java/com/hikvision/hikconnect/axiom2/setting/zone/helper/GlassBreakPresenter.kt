/*
 * Builds and updates the settings option list for a glass-break detector zone on top of the shared
 * zone-settings presenter. prepareRequests queues the capability and item-config requests, and
 * handleExtraResult stores their results in glassBreakDetectorCap and glassBreakDetectorItem.
 * onOptionsUpdated then appends rows based on those two values. When the user changes a setting,
 * onGlassBreakDetectorSelected sends the whole detector item to the device. Only after the device
 * accepts it does the method store the item, insert or remove the dependent row right after the
 * changed toggle, and refresh the view; option ids pair each toggle with its child row (805 with
 * 801, 806 with 807, 808 with 810).
 */
package com.hikvision.hikconnect.axiom2.setting.zone.helper

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.GlassBreakDetectorCapResp
import com.hikvision.hikconnect.axiom2.http.bean.GlassBreakDetectorItem
import com.hikvision.hikconnect.axiom2.http.bean.GlassBreakDetectorItemResp
import com.hikvision.hikconnect.axiom2.http.bean.constant.DetectorType
import com.hikvision.hikconnect.axiom2.http.bean.constant.SensitivityLevelEnum
import com.hikvision.hikconnect.axiom2.setting.zone.DefendZoneSettingListContract
import com.hikvision.hikconnect.axiom2.setting.zone.DefendZoneSettingListPresenter
import com.hikvision.hikconnect.axiom2.util.StringUtils
import io.reactivex.Observable
import unnamed.OptionItem
import unnamed.R

class GlassBreakPresenter(override val mView: DefendZoneSettingListContract.DefendZoneSettingListView,  @JvmField var channelNo: Int,
                          @JvmField var isAdvanced: Boolean)
    : DefendZoneSettingListPresenter(mView, channelNo, isAdvanced) {
    override fun onGlassBreakDetectorSelected(
        glassBreakDetector: GlassBreakDetectorItem,
        item: OptionItem
    ) {
        // The waiting dialog opened here is closed in the subscriber's onFinish.
        mView.showWaitingDialog()
        // The edited detector is wrapped in a response bean, so the full detector configuration
        // goes out in one set request.
        val resp = GlassBreakDetectorItemResp()
        resp.glassBreakDetector = glassBreakDetector
        val requestObservable = Axiom2HttpUtil.setGlassBreakDetectorItemConfig(
            deviceSerial, channelNo, resp
        )
        subscribe(requestObservable, object : Axiom2Subscriber<BaseResponseStatusResp>(mView) {
            override fun onFinish() {
                mView.dismissWaitingDialog()
            }

            // Local state changes only in onNext, after the device accepts the setting, so
            // glassBreakDetectorItem and the list stay as they were until then.
            override fun onNext(t: BaseResponseStatusResp) {
                item.updateSummary(item.summary ?: "")
                glassBreakDetectorItem = glassBreakDetector
                val optionList = mView.optionList
                // onOptionsUpdated places each dependent row directly after its toggle, so both
                // insertion and removal use index + 1. For example, if toggle 805 is at index 3,
                // enabling it inserts row 801 at 4, and disabling it removes the row at 4.
                val index = optionList.indexOf(item)


                when (item.optionId) {
                    805 -> {
                        // The toggle's selected state decides whether the sensitivity level row is
                        // added or taken away.
                        if (item.isSelected) {
                            optionList.add(
                                index + 1,
                                OptionItem.text(
                                    801,
                                    R.string.sensitivity_level_title,
                                    getStringRes(SensitivityLevelEnum.getType(glassBreakDetectorItem?.sensitivityLevel)?.resId)
                                )
                            )
                        } else {
                            optionList.removeAt(index + 1)
                        }
                    }

                    806 -> {
                        if (item.isSelected) {
                            val glassBreakSensitivityItem = OptionItem.text(
                                807,
                                R.string.ax2_glass_break_sensitivity,
                                glassBreakDetectorItem?.getGlassBreakSensitivityDesc(mView.context)
                            )
                            // The tips text and divider are set only when the device reports a
                            // sensitivity gear, which matches how onOptionsUpdated builds row 807.
                            if (glassBreakDetectorItem?.glassBreakSensitivityGear != null) {
                                glassBreakSensitivityItem.tips = getStringRes(R.string.ax2_glass_break_sensitivity_tips)
                                glassBreakSensitivityItem.showDivider = true
                            }
                            optionList.add(index + 1,
                                glassBreakSensitivityItem
                            )
                        } else {
                            optionList.removeAt(index + 1)
                        }
                    }
                    808 -> {
                        if (item.isSelected) {
                            // A missing same-trigger interval is shown as 0 seconds.
                            optionList.add(
                                index + 1,
                                OptionItem.text(
                                    810,
                                    R.string.ax2_combined_time_interval,
                                    StringUtils.secondsText(glassBreakDetectorItem?.sameTriggeredTimeInterval ?: 0)
                                )
                            )
                        } else {
                            optionList.removeAt(index + 1)
                        }
                    }
                }
                // The view is redrawn once, after the list has been changed.
                mView.refreshOptions()
            }
        })
    }

    /**
     * Both requests go into the shared list, and handleExtraResult later tells their results apart
     * by type; the type argument is not used here.
     */
    override fun prepareRequests(requests: ArrayList<Observable<Any>>, type: DetectorType?) {
        requests.add(Axiom2HttpUtil.getGlassBreakDetectorCapNew(deviceSerial, channelNo))
        requests.add(Axiom2HttpUtil.getGlassBreakDetectorItemConfig(deviceSerial, channelNo))
    }

    override fun getView(): DefendZoneSettingListContract.DefendZoneSettingListView? {
        return mView
    }

    /**
     * The zone number reported to the base presenter is the channel number.
     */
    override val zoneNo: Int get() {
        return channelNo
    }

    /**
     * Results of any other type are ignored by this presenter.
     */
    override fun handleExtraResult(result: Any) {
        if (result is GlassBreakDetectorCapResp) {
            glassBreakDetectorCap = result.glassBreakDetectorCap
        } else if (result is GlassBreakDetectorItemResp) {
            glassBreakDetectorItem = result.glassBreakDetector
        }
    }

    override fun onOptionsUpdated(optionList: MutableList<OptionItem>) {
        // Without the item config the method returns at once, so no detector, divider, test or
        // bypass rows are added.
        if (glassBreakDetectorItem == null) {
            return
        }

        // Every row in this block appears only in advanced mode; sensitivityEnabled is a nullable
        // flag, and only a true value adds the level row 801.
        if (isAdvanced) {
            optionList.add(
                OptionItem.toggle(
                    805,
                    R.string.pir_detection_label,
                    glassBreakDetectorItem!!.sensitivityEnabled
                )
            )
            if (glassBreakDetectorItem!!.sensitivityEnabled == true) {
                optionList.add(
                    OptionItem
                        .text(
                            801,
                            R.string.sensitivity_level_title,
                            getStringRes(SensitivityLevelEnum.getType(glassBreakDetectorItem!!.sensitivityLevel)?.resId)
                        )
                )
            }

            optionList.add(
                OptionItem.toggle(
                    806,
                    R.string.ax2_glass_break_enabled, glassBreakDetectorItem?.glassBreakSensitivityEnabled
                )
            )
            if (glassBreakDetectorItem?.glassBreakSensitivityEnabled == true) {
                val option = OptionItem.text(
                    807,
                    R.string.ax2_glass_break_sensitivity,
                    glassBreakDetectorItem?.getGlassBreakSensitivityDesc(mView.context)
                )
                if (glassBreakDetectorItem?.glassBreakSensitivityGear != null) {
                    option.tips = getStringRes(R.string.ax2_glass_break_sensitivity_tips)
                    option.showDivider = true
                }
                optionList.add(option)
            }

            // The distance row appears only when the capability lists at least one distance
            // option. For example, three options show the item distance through the ax2_length
            // format, while a missing capability counts as 0 and hides the row.
            val distanceOptionCount =
                glassBreakDetectorCap?.distance?.opt?.size ?: 0
            if (distanceOptionCount > 0) {
                optionList.add(
                    OptionItem.text(
                        802,
                        R.string.dt_microwave_sensitivity_label,
                        getFormattedString(R.string.ax2_length, glassBreakDetectorItem?.distance ?: 0), false
                    )
                )
            }

            // The AND-mode toggle 808 appears only when the capability offers alarm-logic options,
            // and row 810 follows it only while andMode() is true.
            val logicInUsed = glassBreakDetectorCap?.alarmLogic?.opt?.isNotEmpty() ?: false
            if (logicInUsed) {
                optionList.add(
                    OptionItem.toggle(
                        808,
                        R.string.pir_and_mode_label, glassBreakDetectorItem?.andMode()
                    )
                )
                if (glassBreakDetectorItem!!.andMode()) {
                    optionList.add(
                        OptionItem
                            .text(810,
                                R.string.ax2_combined_time_interval,
                                StringUtils.secondsText(glassBreakDetectorItem?.sameTriggeredTimeInterval ?: 0))
                    )
                }
            }
        }

        if (isAdvanced) {
            // The trigger-count row depends on the capability field; a missing item value is shown
            // as an empty string.
            if (glassBreakDetectorCap?.triggerNumLimited != null) {
                optionList.add(
                    OptionItem.text(811,
                        R.string.ax2_trigger_num, glassBreakDetectorItem?.triggerNumLimited?.toString() ?: ""))
            }
        }

        // The LED toggle does not depend on advanced mode, only on the capability reporting
        // LEDEnabled.
        if (glassBreakDetectorCap?.LEDEnabled != null) {
            optionList.add(
                OptionItem
                    .toggle(
                        803,
                        R.string.ax2_LED, glassBreakDetectorItem?.LEDEnabled
                    )
            )
        }

        if (isAdvanced) {
            // 传输异常相关, 高级设置才显示
            if (glassBreakDetectorCap?.heartBeatInterval != null) {
                optionList.add(
                    OptionItem.text(804,
                        R.string.heart_beat_range_title,
                        StringUtils.secondsText(glassBreakDetectorItem?.heartBeatInterval ?: 0))
                )
            }
            if (glassBreakDetectorCap?.exCommPacketLoss != null) {
                optionList.add(
                    OptionItem.text(812,
                        R.string.ax2_determine_offline_time,
                        "${glassBreakDetectorItem?.exCommPacketLoss}")
                )
            }
        }

        // The list must already hold at least one row here, from the base presenter or the code
        // above, because last() throws on an empty list.
        optionList.last().showDivider = true
        // 测试相关
        glassBreakDetectorCap?.let {
            addTestOptions(
                optionList,
                it.isSupportSignalTest,
                it.isSupportZoneTest,
                it.isSupportFindMe
            )
        }
        // The bypass row is added whenever the item config is present, after any test rows.
        addBypassOption(optionList)
    }
}
