/*
 * Loads and edits the settings of a water leak detector zone on top of the shared zone settings
 * presenter. prepareRequests queues a capability request only when the capability is missing from
 * IsapiDataCache, and it always queues the zone's item request. handleExtraResult stores whichever
 * response arrives in waterLeakCap or waterLeakItem. onOptionsUpdated turns those two values into
 * rows: first the detector rows the capability allows, then the test and bypass rows. An edited
 * item goes through onWaterLeakSelected, and WaterLeakItemSaveSubscriber commits it to the
 * presenter once the device accepts it.
 */
package com.hikvision.hikconnect.axiom2.setting.zone.helper

import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.WaterLeakCapResp
import com.hikvision.hikconnect.axiom2.http.bean.WaterLeakItem
import com.hikvision.hikconnect.axiom2.http.bean.WaterLeakItemResp
import com.hikvision.hikconnect.axiom2.http.bean.constant.DetectorType
import com.hikvision.hikconnect.axiom2.setting.zone.DefendZoneSettingListContract.DefendZoneSettingListView
import com.hikvision.hikconnect.axiom2.setting.zone.DefendZoneSettingListPresenter
import com.hikvision.hikconnect.axiom2.util.StringUtils
import io.reactivex.Observable
import unnamed.IsapiDataCache
import unnamed.OptionItem
import unnamed.R

class WaterLeakPresenter(
    private val view: DefendZoneSettingListView,
    zoneNo: Int,
    private val heartBeatSupported: Boolean
) : DefendZoneSettingListPresenter(view, zoneNo, heartBeatSupported) {
    override var zoneNo: Int = zoneNo

    override fun getView(): DefendZoneSettingListView = view

    override fun prepareRequests(requests: ArrayList<Observable<Any>>, type: DetectorType?) {
        // 能力集已缓存时不再请求
        val cap = (IsapiDataCache.dataMap[WaterLeakCapResp::class.java.name] as WaterLeakCapResp?)?.waterLeakCap
        // This runs even when the value is null, so a missing cache entry clears any earlier
        // capability before the request below refills it through handleExtraResult.
        waterLeakCap = cap
        if (cap == null) {
            requests += Axiom2HttpUtil.getWaterLeakCap(deviceSerial) as Observable<Any>
        }
        requests += Axiom2HttpUtil.getWaterLeakItemConfig(deviceSerial, zoneNo) as Observable<Any>
    }

    override fun handleExtraResult(result: Any) {
        when (result) {
            is WaterLeakCapResp -> {
                waterLeakCap = result.waterLeakCap
            }

            is WaterLeakItemResp -> {
                waterLeakItem = result.waterLeakItem
            }
        }
    }

    override fun onOptionsUpdated(optionList: MutableList<OptionItem>) {
        // With no item loaded, no detector rows are added, but the divider, test and bypass rows
        // below still are.
        waterLeakItem?.also { item ->
            // LED 开关
            if (waterLeakCap?.LEDEnabled != null) {
                optionList += OptionItem.builder
                    .buildSwitch(
                        1001,
                        R.string.ax2_LED,
                        item.LEDEnabled
                    )
            }

            // Heartbeat and offline-time rows need both the constructor flag and the matching
            // capability field; a null interval is formatted as 0.
            if (heartBeatSupported) {
                if (waterLeakCap?.heartBeatInterval != null) {
                    optionList += OptionItem.builder
                        .buildText(
                            1002,
                            R.string.heart_beat_range_title,
                            StringUtils.formatTimeInterval(item.heartBeatInterval ?: 0)
                        )
                }

                // 设备离线判定时间
                if (waterLeakCap?.exCommPacketLoss != null) {
                    optionList += OptionItem.builder
                        .buildText(
                            1003,
                            R.string.ax2_determine_offline_time,
                            item.exCommPacketLoss.toString()
                        )
                }
            }
        }

        // Marks whichever row is last so far, which separates it from the test and bypass rows
        // appended next.
        optionList.last().showDivider = true

        waterLeakCap?.also { cap ->
            addTestOptions(
                optionList,
                cap.isSupportSignalTest,
                cap.isSupportZoneTest,
                cap.isSupportFindMe
            )
        }

        addBypassOption(optionList)
    }

    /**
     * The item is sent wrapped in a WaterLeakItemResp; the presenter state and the option list
     * change only in the subscriber's onNext.
     */
    override fun onWaterLeakSelected(waterLeakItem: WaterLeakItem, optionItem: OptionItem) {
        view.showWaitingDialog()
        val resp = WaterLeakItemResp()
        resp.waterLeakItem = waterLeakItem
        subscribe(
            Axiom2HttpUtil.setWaterLeakItemConfig(deviceSerial, zoneNo, resp),
            WaterLeakItemSaveSubscriber(optionItem, this, waterLeakItem, view)
        )
    }
}
