/*
 * Loads and edits the settings of a wireless glass break detector zone on top of the shared zone
 * settings presenter. prepareRequests always queues both the capability and item requests, and
 * handleExtraResult keeps the responses in wirelessGlassBreakCap and wirelessGlassBreakItem.
 * onOptionsUpdated builds rows from those values, and each row has a numeric id that the save
 * callback later matches. onWirelessGlassBreakSelected posts the edited item. On success it stores
 * the item and changes the list returned by view.getOptionList() around the changed row, or it
 * reloads the whole zone when an external contact switch changes.
 */
package com.hikvision.hikconnect.axiom2.setting.zone.helper

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.WirelessGlassBreakCapResp
import com.hikvision.hikconnect.axiom2.http.bean.WirelessGlassBreakItem
import com.hikvision.hikconnect.axiom2.http.bean.WirelessGlassBreakItemResp
import com.hikvision.hikconnect.axiom2.http.bean.constant.DetectorType
import com.hikvision.hikconnect.axiom2.setting.zone.DefendZoneSettingListContract.DefendZoneSettingListView
import com.hikvision.hikconnect.axiom2.setting.zone.DefendZoneSettingListPresenter
import com.hikvision.hikconnect.axiom2.util.StringUtils
import io.reactivex.Observable
import unnamed.OptionItem
import unnamed.R

class WirelessGlassBreakPresenter(
    private val view: DefendZoneSettingListView,
    override val zoneNo: Int,
    private val heartBeatSupported: Boolean
) : DefendZoneSettingListPresenter(view, zoneNo, heartBeatSupported) {
    override fun getView(): DefendZoneSettingListView = view

    override fun prepareRequests(requests: ArrayList<Observable<Any>>, type: DetectorType?) {
        // Unlike the water leak presenter, this fetches the capability on every load instead of
        // reading it from a cache.
        requests += Axiom2HttpUtil.getWirelessGlassBreakCapNew(deviceSerial, zoneNo)
        requests += Axiom2HttpUtil.getWirelessGlassBreakItemConfig(deviceSerial, zoneNo)
    }

    override fun handleExtraResult(result: Any) {
        when (result) {
            is WirelessGlassBreakCapResp -> {
                wirelessGlassBreakCap = result.wirelessGlassCap
            }

            is WirelessGlassBreakItemResp -> {
                wirelessGlassBreakItem = result.wirelessGlassBreak
            }
        }
    }

    override fun onOptionsUpdated(optionList: MutableList<OptionItem>) {
        // A null item skips every detector row and also the divider at the end of this block.
        wirelessGlassBreakItem?.also { item ->
            if (heartBeatSupported) {
                optionList += OptionItem.builder.buildSwitch(
                    1201,
                    R.string.ax2_glass_break_enabled,
                    item.glassBreakSensitivityEnabled
                )
                // The sensitivity row is present only while sensing is enabled, and it sits
                // directly after switch 1201; the 1201 case in the save callback relies on that
                // position to insert or remove it at index + 1.
                if (item.glassBreakSensitivityEnabled == true) {
                    optionList += OptionItem.builder
                        .buildText(
                            1202,
                            R.string.ax2_glass_break_sensitivity,
                            item.getGlassBreakSensitivityDesc(view.getViewContext())
                        ).apply {
                            // The save callback repeats this same tip-and-divider rule, so a
                            // reinserted sensitivity row looks the same as one built here.
                            if (item.glassBreakSensitivityGear != null) {
                                setTip(getStringRes(R.string.ax2_glass_break_sensitivity_tips))
                                showDivider = true
                            }
                        }
                }

                // Only the first two inputs get rows: position 0 becomes contact 1 under switch
                // 1203, position 1 becomes contact 2 under switch 1207, and any further inputs are
                // ignored. buildInputOptions receives optionList.size - 1, which is the index of
                // the switch just appended, plus that switch's id.
                item.inputList?.forEach { inputItem ->

                    if (item.inputList!!.indexOf(inputItem) == 0) {
                        optionList += OptionItem.builder.buildSwitch(
                            1203,
                            R.string.ax2_external_contact1,
                            inputItem.input?.enabled
                        )
                        buildInputOptions(
                            optionList,
                            optionList.size - 1,
                            inputItem.input,
                            1203
                        )
                    } else if (item.inputList!!.indexOf(inputItem) == 1) {
                        optionList += OptionItem.builder.buildSwitch(
                            1207,
                            R.string.ax2_external_contact2,
                            inputItem.input?.enabled
                        )
                        buildInputOptions(
                            optionList,
                            optionList.size - 1,
                            inputItem.input,
                            1207
                        )
                    }
                }
            }

            // The LED switch is added regardless of the heartbeat flag and without checking the
            // capability.
            optionList += OptionItem.builder
                .buildSwitch(
                    1211,
                    R.string.ax2_LED,
                    item.LEDEnabled
                )

            // Heartbeat and offline-time rows need both the constructor flag and the matching
            // capability field.
            if (heartBeatSupported) {
                // 心跳间隔
                if (wirelessGlassBreakCap?.heartBeatInterval != null) {
                    optionList += OptionItem.builder
                        .buildText(
                            1212,
                            R.string.heart_beat_range_title,
                            StringUtils.formatTimeInterval(item.heartBeatInterval ?: 0),
                            true
                        )
                }

                // 设备离线判定时间
                if (wirelessGlassBreakCap?.exCommPacketLoss != null) {
                    optionList += OptionItem.builder
                        .buildText(
                            1215,
                            R.string.ax2_determine_offline_time,
                            item.exCommPacketLoss.toString()
                        )
                }
            }

            optionList.last().showDivider = true
        }

        wirelessGlassBreakCap?.also { cap ->
            addTestOptions(
                optionList,
                cap.isSupportSignalTest,
                cap.isSupportZoneTest,
                cap.isSupportFindMe
            )
        }
        // The bypass row is always appended last, after the optional test rows.
        addBypassOption(optionList)
    }

    override fun onWirelessGlassBreakSelected(
        wirelessGlassBreak: WirelessGlassBreakItem,
        optionItem: OptionItem
    ) {
        view.showWaitingDialog()
        val resp = WirelessGlassBreakItemResp()
        resp.wirelessGlassBreak = wirelessGlassBreak
        val httpObservable =
            Axiom2HttpUtil.setWirelessGlassBreakItemConfig(deviceSerial, zoneNo, resp)
        subscribe(httpObservable, object : Axiom2Subscriber<BaseResponseStatusResp>(view) {
            override fun onNext(t: BaseResponseStatusResp) {
                // The local item is replaced only after the device confirms the save, so a failed
                // request keeps the previous values.
                wirelessGlassBreakItem = wirelessGlassBreak
                optionItem.value = optionItem.value ?: ""
                val optionList = view.getOptionList()
                // index is the changed row's position in the view's current list; the cases below
                // insert or remove rows relative to it.
                val index = optionList.indexOf(optionItem)
                when (optionItem.id) {
                    // Toggling sensing either inserts the sensitivity row right after the switch
                    // or removes the row there; for example, with switch 1201 at index 4, the row
                    // is added at or removed from index 5.
                    1201 -> {
                        if (optionItem.isChecked()) {
                            val optText = OptionItem.builder.buildText(
                                1202,
                                R.string.ax2_glass_break_sensitivity,
                                wirelessGlassBreakItem?.getGlassBreakSensitivityDesc(view.getViewContext())
                            )
                            if (wirelessGlassBreakItem?.glassBreakSensitivityGear != null) {
                                optText.setTip(getStringRes(R.string.ax2_glass_break_sensitivity_tips))
                                optText.showDivider = true
                            }
                            optionList.add(index + 1, optText)
                        } else {
                            optionList.removeAt(index + 1)
                        }
                    }
                    // Changing the contact 1 switch reloads the whole zone and returns before the
                    // notify and dismiss calls below.
                    1203 -> {
                        reloadZoneData()
                        return
                    }
                    // Row 1204 refreshes the rows under contact 1: the 1203 switch is found by id,
                    // and buildInputOptions runs from there with the saved input at position 0.
                    1204 -> {
                        val targetIndex = optionList.indexOfFirst { 1203 == it.id }

                        buildInputOptions(
                            optionList,
                            targetIndex,
                            wirelessGlassBreakItem?.inputList?.get(0)?.input,
                            1203
                        )
                    }
                    1207 -> {
                        reloadZoneData()
                        return
                    }
                    // Works the same as 1204 but for contact 2, using switch 1207 and the input at
                    // position 1.
                    1208 -> {
                        val targetIndex = optionList.indexOfFirst { 1207 == it.id }

                        buildInputOptions(
                            optionList,
                            targetIndex,
                            wirelessGlassBreakItem?.inputList?.get(1)?.input,
                            1207
                        )
                    }
                    else -> {
                    }
                }
                view.notifyOptionsChanged()
                view.dismissWaitingDialog()
            }

            // The success path dismisses the dialog in onNext; this closes it after the base error
            // handling.
            override fun onError(e: Throwable) {
                super.onError(e)
                view.dismissWaitingDialog()
            }
        })
    }
}
